/*
 * Lists signer names in a RecyclerView. Each row shows a circle built from the first two
 * space-separated words of the name, with the full name beside it. The list is kept by reference,
 * not copied.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView;

import java.util.List;

public class ConditionPersonAdapter extends RecyclerView.Adapter<ConditionPersonAdapter.ConditionPersonViewHolder> {

    private final List<String> names;

    public ConditionPersonAdapter(List<String> names) {
        this.names = names;
    }

    @Override
    public ConditionPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition_sign_person, parent, false);
        return new ConditionPersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConditionPersonViewHolder holder, int position) {
        holder.bind(names.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of failing.
        return names == null ? 0 : names.size();
    }

    public class ConditionPersonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_condition_sign_person_circle_text_image_view)
        CircleTextImageView mImageView;
        @BindView(R.id.item_condition_sign_person_name_text_view)
        TextView mNameTextView;

        ConditionPersonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Selecting the name text lets a marquee ellipsis scroll long names when the layout
            // turns marquee on.
            mNameTextView.setSelected(true);
        }

        void bind(String name) {
            // A name of three words gives the circle its first and second words; a one-word name,
            // or one with no space, gets two asterisks instead. Consecutive spaces produce empty
            // words, and those count toward the two.
            if (name.split(" ").length >= 2) {
                mImageView.setName(name.split(" ")[0], name.split(" ")[1]);
            } else {
                mImageView.setName("*", "*");
            }

            mNameTextView.setText(name);

        }
    }
}

/*
 * Shows a list of name strings. Each row has a CircleTextImageView fed from the name's first two
 * words and a TextView with the full name. The list is kept by reference as given, so changes made
 * elsewhere appear only after the adapter is notified.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.CircleTextImageView;

import java.util.List;

public class ConditionPersonAdapter
    extends RecyclerView.Adapter<ConditionPersonAdapter.ConditionPersonViewHolder> {
  public final List<String> names;

  public ConditionPersonAdapter(List<String> names) {
    this.names = names;
  }

  @Override
  public ConditionPersonAdapter.ConditionPersonViewHolder onCreateViewHolder(ViewGroup parent,
                                                                             int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_condition_person, parent, false
    );
    return new ConditionPersonAdapter.ConditionPersonViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ConditionPersonAdapter.ConditionPersonViewHolder holder,
                               int position) {
    holder.bindName(names.get(position));
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return names == null ? 0 : names.size();
  }

  public class ConditionPersonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.manImage)
    public CircleTextImageView mImageView;
    @BindView(R.id.manName)
    public TextView mNameTextView;

    public ConditionPersonViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);

      // If the layout gives the name marquee ellipsizing, it scrolls only while selected.
      // Selecting once here covers every name this holder later shows.
      mNameTextView.setSelected(true);
    }

    public void bindName(String name) {
      // Splits on single spaces and passes the first two words, so "aa bb cc" gives aa and bb. A
      // one-word name gets "*" for both.
      if (name.split(" ").length >= 2)
        mImageView.setName(name.split(" ")[0], name.split(" ")[1]);
      else
        mImageView.setName("*", "*");

      mNameTextView.setText(name);
    }
  }
}

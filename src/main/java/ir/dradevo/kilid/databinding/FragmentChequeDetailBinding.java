/*
 * Binds eleven required views of fragment_cheque_detail under a LinearLayout root. bind looks them
 * up from one id array into a parallel view array and throws on the first null. The constructor
 * then casts each slot by position into its typed field, so the array order and the constructor's
 * indexes must match.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

/** Views of fragment_cheque_detail (ChequeDetailsFragment): the account, the cheque's data and the fields kept for it. */
public final class FragmentChequeDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivLogo;
    public final TextView txtAccountOwnerName;
    public final RecyclerView recyclerViewData;
    public final ComposeView amountCompose;
    public final TextInputLayout txtLayoutDestinationName;
    public final TextInputEditText editTxtDestinationName;
    public final TextInputLayout txtLayoutDate;
    public final TextInputEditText txtDate;
    public final TextInputLayout txtLayoutComment;
    public final TextInputEditText editTxtComment;
    public final Button btnSubmit;

    /**
     * Reads views by position: slot 3 must be amount_compose, cast to ComposeView. If the ids are
     * reordered without changing these indexes, the result is ClassCastException or a view
     * assigned to the wrong field.
     */
    private FragmentChequeDetailBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        ivLogo = (ImageView) views[0];
        txtAccountOwnerName = (TextView) views[1];
        recyclerViewData = (RecyclerView) views[2];
        amountCompose = (ComposeView) views[3];
        txtLayoutDestinationName = (TextInputLayout) views[4];
        editTxtDestinationName = (TextInputEditText) views[5];
        txtLayoutDate = (TextInputLayout) views[6];
        txtDate = (TextInputEditText) views[7];
        txtLayoutComment = (TextInputLayout) views[8];
        editTxtComment = (TextInputEditText) views[9];
        btnSubmit = (Button) views[10];
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeDetailBinding bind(View view) {
        // There are 11 ids, indexes 0 to 10, in the order the constructor reads them.
        int[] ids = {R.id.iv_logo, R.id.txt_account_owner_name, R.id.recycler_view_data, R.id.amount_compose,
                R.id.txt_layout_destination_name, R.id.edit_txt_destination_name, R.id.txt_layout_date, R.id.txt_date,
                R.id.txt_layout_comment, R.id.edit_txt_comment, R.id.btn_submit};
        View[] views = new View[ids.length];
        // The loop stops at the first missing id. If txt_date (index 7) is absent, the three ids
        // after it are never searched.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Reached only when every slot is filled. The cast throws if the root is not a
        // LinearLayout.
        return new FragmentChequeDetailBinding((LinearLayout) view, views);
    }
}

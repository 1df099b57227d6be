/*
 * Binds the branch bottom sheet's layout to typed fields. inflate creates the layout, then bind
 * looks up its three children by id, in the order placeholder text, branch list, search bar. The
 * root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar;

/**
 * Views of choose_bank_branches_bottom_sheet (ChooseBankBranchesBottomSheet): the search field, the branches and the text shown when none matches.
 */
public final class ChooseBankBranchesBottomSheetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView branchPlaceHolder;
    public final RecyclerView branchesList;
    public final ChooseBranchSearchBar searchBar;

    private ChooseBankBranchesBottomSheetBinding(LinearLayout rootView, TextView branchPlaceHolder, RecyclerView branchesList, ChooseBranchSearchBar searchBar) {
        this.rootView = rootView;
        this.branchPlaceHolder = branchPlaceHolder;
        this.branchesList = branchesList;
        this.searchBar = searchBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChooseBankBranchesBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind works on the layout's own root. When attachToParent
        // is true, the view is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.choose_bank_branches_bottom_sheet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static ChooseBankBranchesBottomSheetBinding bind(View view) {
        // id always holds the id being looked up, so the exception after the block names the child
        // that was missing, e.g. the searchBar id when only the search bar is absent.
        int id = 0;
        missing: {
            id = R.id.branchPlaceHolder;
            TextView branchPlaceHolder = ViewBindings.findChildViewById(view, id);
            if (branchPlaceHolder == null) break missing;
            id = R.id.branchesList;
            RecyclerView branchesList = ViewBindings.findChildViewById(view, id);
            if (branchesList == null) break missing;
            id = R.id.searchBar;
            ChooseBranchSearchBar searchBar = ViewBindings.findChildViewById(view, id);
            if (searchBar == null) break missing;
            // Reached only when all three lookups succeed. The cast throws a ClassCastException if
            // the root is not a LinearLayout.
            return new ChooseBankBranchesBottomSheetBinding((LinearLayout) view, branchPlaceHolder, branchesList, searchBar);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

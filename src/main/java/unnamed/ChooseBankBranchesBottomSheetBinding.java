package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar;

import ir.dradevo.kilid.R;

/** ChooseBankBranchesBottomSheet: the search bar, the branches and the text shown when none matches. */
public final class ChooseBankBranchesBottomSheetBinding implements ViewBinding {
    private final View root;
    public final ChooseBranchSearchBar searchBar;
    public final RecyclerView branchesList;
    public final TextView branchPlaceHolder;

    private ChooseBankBranchesBottomSheetBinding(View root) {
        this.root = root;
        searchBar = root.findViewById(R.id.search_bar);
        branchesList = root.findViewById(R.id.branches_list);
        branchPlaceHolder = root.findViewById(R.id.branch_place_holder);
    }

    @NonNull
    public static ChooseBankBranchesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseBankBranchesBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.choose_bank_branches_bottom_sheet, parent, attachToParent));
    }

    @NonNull
    public static ChooseBankBranchesBottomSheetBinding bind(@NonNull View view) {
        return new ChooseBankBranchesBottomSheetBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

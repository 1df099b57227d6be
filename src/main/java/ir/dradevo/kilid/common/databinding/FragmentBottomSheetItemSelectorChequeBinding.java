/*
 * Gives typed access to the title text view and recycler view of the
 * fragment_bottom_sheet_item_selector_cheque layout, under a LinearLayout root. inflate builds the
 * layout detached and attaches it only when asked. bind resolves the title first and the list
 * second, and throws naming the first one that is absent.
 */
package ir.dradevo.kilid.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.common.R;

/** Views of fragment_bottom_sheet_item_selector_cheque (AccountSelectionBottomSheet). */
public final class FragmentBottomSheetItemSelectorChequeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleTextView;
    public final RecyclerView recyclerView;

    private FragmentBottomSheetItemSelectorChequeBinding(LinearLayout rootView, TextView titleTextView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attach set to false, inflate returns the layout root itself, which bind needs; the
     * manual addView then attaches it, so a null parent must come with attachToParent false.
     */
    public static FragmentBottomSheetItemSelectorChequeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_item_selector_cheque, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentBottomSheetItemSelectorChequeBinding bind(View view) {
        // If title_text_view is found but recycler_view is not, id has already been set to
        // recycler_view's id before the break, so the exception names recycler_view.
        int id = 0;
        missing: {
            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(view, id);
            if (titleTextView == null) break missing;
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missing;
            return new FragmentBottomSheetItemSelectorChequeBinding((LinearLayout) view, titleTextView, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

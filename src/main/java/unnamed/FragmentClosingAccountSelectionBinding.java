/*
 * Binds the closing-account selection screen's item picker and submit button from an existing
 * LinearLayout root, and fails at once if either is missing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

/** Holds the views of fragment_closing_account_selection: the account picker and the submit button. */
public final class FragmentClosingAccountSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final BottomSheetItemSelectorLayout<?> selectFriendlyBtmsht;
    public final Button closingAccountSelectSbmtBtn;

    private FragmentClosingAccountSelectionBinding(final LinearLayout rootView,
            final BottomSheetItemSelectorLayout<?> selectFriendlyBtmsht, final Button closingAccountSelectSbmtBtn) {
        this.rootView = rootView;
        this.selectFriendlyBtmsht = selectFriendlyBtmsht;
        this.closingAccountSelectSbmtBtn = closingAccountSelectSbmtBtn;
    }

    public static FragmentClosingAccountSelectionBinding bind(final View view) {
        // Both lookups run before any check, so a missing picker does not skip the submit lookup.
        final BottomSheetItemSelectorLayout<?> picker = ViewBindings.findChildViewById(view, R.id.select_friendly_btmsht);
        final Button submit = ViewBindings.findChildViewById(view, R.id.closing_account_select_sbmt_btn);
        if (picker == null || submit == null) {
            // When both are absent, the picker's id is the one reported, since the ternary tests
            // it first.
            final int id = picker == null ? R.id.select_friendly_btmsht : R.id.closing_account_select_sbmt_btn;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The wildcard type leaves the picker's item type open; the root cast throws
        // ClassCastException if the layout's top view is not a LinearLayout.
        return new FragmentClosingAccountSelectionBinding((LinearLayout) view, picker, submit);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Binds CertificateSelectCityFragment's two bottom-sheet selector layouts and its confirm button,
 * and sends button clicks through a debouncing listener to confirm(). Any missing id or mismatched
 * type throws during construction. unbind nulls the fragment's fields, detaches the click
 * listener, and may run only once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

public final class CertificateSelectCityFragment_ViewBinding implements Unbinder {
    public CertificateSelectCityFragment fragment;

    public View confirmView;

    public CertificateSelectCityFragment_ViewBinding(final CertificateSelectCityFragment fragment, View source) {
        this.fragment = fragment;

        fragment.cityItemSelectorLayout = Utils.findRequiredViewAsType(source, 2131296898, "field 'cityItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
        fragment.stateItemSelectorLayout = Utils.findRequiredViewAsType(source, 2131298053, "field 'stateItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
        // The same view is both the confirm field and the click target; confirmView keeps it for
        // unbind after fragment.confirm is nulled.
        View view = Utils.findRequiredView(source, 2131296924, "field 'confirm' and method 'confirm'");
        fragment.confirm = Utils.castView(view, 2131296924, "field 'confirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        CertificateSelectCityFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null first, so a second unbind fails at the check above.
        this.fragment = null;

        fragment.cityItemSelectorLayout = null;
        fragment.stateItemSelectorLayout = null;
        fragment.confirm = null;

        // Removing the listener releases the fragment it captured.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}

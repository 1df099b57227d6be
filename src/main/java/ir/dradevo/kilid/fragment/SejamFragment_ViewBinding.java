/*
 * Binds a SejamFragment to its layout. The deposit selector button and the header text become
 * fragment fields, and the confirm button calls onConfirm through a debouncing listener. The
 * confirm view is bound only to a method, so it is kept in confirmClickView solely for unbind to
 * detach. unbind clears everything once and throws if it is called again.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

public final class SejamFragment_ViewBinding implements Unbinder {
    public SejamFragment target;

    public View confirmClickView;

    public SejamFragment_ViewBinding(final SejamFragment target, View source) {
        this.target = target;

        View view;
        target.depositSelectorBtn = Utils.findRequiredViewAsType(source, R.id.depositSelectorBtn, "field 'depositSelectorBtn'", MaterialButton.class);
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv, "field 'headerTv'", TextView.class);
        // A missing confirmButton id makes this lookup throw with a message naming onConfirm.
        view = Utils.findRequiredView(source, R.id.confirmButton, "method 'onConfirm'");
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        SejamFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.depositSelectorBtn = null;
        target.headerTv = null;

        // Removing the listener drops its reference to the fragment before the view reference is
        // cleared.
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
    }
}

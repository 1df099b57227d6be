/*
 * Binds ConfirmCertificateFragment's recycler view and confirm button, and sends debounced button
 * clicks to confirm(). The button is kept in confirmView as well as in fragment.confirm, because
 * unbind nulls the fragment field before it detaches the listener. unbind throws if called a
 * second time.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ConfirmCertificateFragment_ViewBinding implements Unbinder {
    public ConfirmCertificateFragment fragment;

    public View confirmView;

    public ConfirmCertificateFragment_ViewBinding(final ConfirmCertificateFragment fragment, View source) {
        this.fragment = fragment;

        fragment.recycler = Utils.findRequiredViewAsType(source, 2131297838, "field 'recycler'", RecyclerView.class);
        // Looked up untyped first so the listener can be set on a plain View; castView then checks
        // that it is a Button.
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
        ConfirmCertificateFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null first, so a repeat call fails at the check above.
        this.fragment = null;

        fragment.recycler = null;
        fragment.confirm = null;

        // Detaching the listener drops its captured fragment reference from the button.
        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}

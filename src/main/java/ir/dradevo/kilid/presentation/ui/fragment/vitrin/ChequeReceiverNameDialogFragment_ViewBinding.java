/*
 * Binds ChequeReceiverNameDialogFragment's list and title views by id and clears them on unbind.
 * No listeners are attached, so unbind only nulls the two fields, and it throws if it has already
 * run.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ChequeReceiverNameDialogFragment_ViewBinding implements Unbinder {
    public ChequeReceiverNameDialogFragment fragment;


    public ChequeReceiverNameDialogFragment_ViewBinding(ChequeReceiverNameDialogFragment fragment, View source) {
        this.fragment = fragment;

        // Throws if the layout lacks this id or if the view there is not a RecyclerView.
        fragment.chequeVerifierList = Utils.findRequiredViewAsType(source, R.id.chequeVerifierList, "field 'chequeVerifierList'", RecyclerView.class);
        fragment.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChequeReceiverNameDialogFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so calling unbind again throws instead of clearing twice.
        this.fragment = null;

        fragment.chequeVerifierList = null;
        fragment.titleTv = null;

    }
}

/*
 * Finds the dialog fragment's RecyclerView and title TextView in the inflated root and assigns
 * them to the fragment; a missing or mistyped view throws IllegalStateException. No click handlers
 * are bound, so unbind() only nulls the two fields and rejects a second call.
 */
package ir.dradevo.kilid.fragment.vitrin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ChequeReceiverNameDialogFragment_ViewBinding implements Unbinder {
  public ChequeReceiverNameDialogFragment target;

  public ChequeReceiverNameDialogFragment_ViewBinding(ChequeReceiverNameDialogFragment target,
      View source) {
    this.target = target;

    target.chequeVerifierList = Utils.findRequiredViewAsType(source, R.id.chequeVerifierList, "field 'chequeVerifierList'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChequeReceiverNameDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chequeVerifierList = null;
    target.titleTv = null;
  }
}

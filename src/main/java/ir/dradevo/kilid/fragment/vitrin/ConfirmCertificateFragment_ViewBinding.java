/*
 * Binds the confirmation fragment's RecyclerView and confirm button, and forwards debounced taps
 * on the button to the fragment's confirm() method. unbind() clears both fragment fields and
 * detaches the listener from the stored view. A repeated unbind() throws IllegalStateException
 * because target is already null.
 */
package ir.dradevo.kilid.fragment.vitrin;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class ConfirmCertificateFragment_ViewBinding implements Unbinder {
  public ConfirmCertificateFragment target;

  public View confirmView;

  public ConfirmCertificateFragment_ViewBinding(final ConfirmCertificateFragment target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmCertificateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.confirm = null;

    // This runs after target.confirm is nulled, which is why the view reference is kept in this
    // object rather than read from the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

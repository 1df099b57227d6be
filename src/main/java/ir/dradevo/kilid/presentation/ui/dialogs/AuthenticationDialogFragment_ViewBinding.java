/*
 * Binds an AuthenticationDialogFragment to its layout. The reject and accept buttons are looked
 * up, stored as typed fields and given debounced click listeners that call onRejectClick$key and
 * onAcceptClick$key. The message, details, progress, time and wait views are assigned to the
 * fragment's fields. unbind reverses all of this and may run only once per binding.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

import ir.dradevo.kilid.R;

public final class AuthenticationDialogFragment_ViewBinding implements Unbinder {
  public AuthenticationDialogFragment target;

  /**
   * rejectView and acceptView hold the clicked views apart from the fragment's fields, so unbind
   * can detach their listeners after those fields are cleared.
   */
  public View rejectView;

  public View acceptView;

  public AuthenticationDialogFragment_ViewBinding(AuthenticationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The view is found once and then cast separately with castView, whose description names
    // mRejectButton if the cast fails.
    view = Utils.findRequiredView(source, R.id.reject_button, "field 'mRejectButton' and method 'onRejectClick$key'");
    target.mRejectButton = Utils.castView(view, R.id.reject_button, "field 'mRejectButton'", Button.class);
    rejectView = view;
    // Clicks reach the fragment only through this debouncing wrapper, so a rapid double tap on
    // reject or accept triggers its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectClick$key();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'mAcceptButton' and method 'onAcceptClick$key'");
    target.mAcceptButton = Utils.castView(view, R.id.accept_button, "field 'mAcceptButton'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick$key();
      }
    });
    // These views have no click handling and are only assigned, but they must still exist or
    // construction fails.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTextView'", TextView.class);
    target.mDetailsTextView = Utils.findRequiredViewAsType(source, R.id.details_text_view, "field 'mDetailsTextView'", TextView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress_bar, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTextView'", TextView.class);
    target.mWaitLayout = Utils.findRequiredView(source, R.id.wait_layout, "field 'mWaitLayout'");
  }

  @Override
  public void unbind() {
    AuthenticationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRejectButton = null;
    target.mAcceptButton = null;
    target.mMessageTextView = null;
    target.mDetailsTextView = null;
    target.mCircularProgressBar = null;
    target.mTimeTextView = null;
    target.mWaitLayout = null;

    // Listeners are detached through the saved views after the fields are nulled, so later clicks
    // cannot call into the fragment.
    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}

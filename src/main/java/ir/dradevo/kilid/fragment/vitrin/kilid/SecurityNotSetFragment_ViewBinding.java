/*
 * Binds the security-not-set fragment's image, message text and fingerprint container from the
 * inflated root. Debounced taps on the settings button go to goToSetting(). Required lookups throw
 * IllegalStateException if an id is missing or holds the wrong type. unbind() nulls the three
 * fields, detaches the listener through settingView, and rejects a second call.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class SecurityNotSetFragment_ViewBinding implements Unbinder {
  public SecurityNotSetFragment target;

  public View settingView;

  public SecurityNotSetFragment_ViewBinding(final SecurityNotSetFragment target, View source) {
    this.target = target;

    target.securityImage = Utils.findRequiredViewAsType(source, R.id.iv_security_setting, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_security_message, "field 'securityMessageTextView'", TextView.class);
    target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.fingerLay, "field 'fingerprintMsgContainer'");
    View view;
    // The button gets only a click handler and no fragment field, so settingView keeps the
    // reference unbind() needs.
    view = Utils.findRequiredView(source, R.id.btn_go_to_fingerprint_setting, "method 'goToSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSetting();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityNotSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.securityImage = null;
    target.securityMessageTextView = null;
    target.fingerprintMsgContainer = null;

    settingView.setOnClickListener(null);
    settingView = null;
  }
}

/*
 * Binds a SecurityNotSetFragment to a security image, a message label and a message container, and
 * gives a settings view a debounced listener that calls goToSetting. All four lookups are
 * required, so a missing id or a wrong view type throws IllegalStateException during construction.
 * unbind nulls the three fragment fields, removes the listener and can run only once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate;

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

    View view;
    target.securityImage = Utils.findRequiredViewAsType(source, R.id.security_image, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.security_message_text_view, "field 'securityMessageTextView'", TextView.class);
    target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.touch_id_msg_container, "field 'fingerprintMsgContainer'");
    // The settings view is stored here, not on the fragment, so that unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.device_setting, "method 'goToSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetting();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityNotSetFragment target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.securityImage = null;
    target.securityMessageTextView = null;
    target.fingerprintMsgContainer = null;

    settingView.setOnClickListener(null);
    settingView = null;
  }
}

/*
 * Connects a KilidLoginFragment to its national-code input, security status views and three
 * debounced actions: submit, foreign-code toggle and device settings. Every lookup is required, so
 * a layout lacking any of these ids makes the constructor throw IllegalStateException. The submit
 * and foreign-check views are also stored on the fragment as Buttons. The settings view is held
 * only here. The constructor finally copies two integer resources, a national code length and a
 * foreign code length, into the fragment, presumably for input checks. unbind reverses the view
 * bindings once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class KilidLoginFragment_ViewBinding implements Unbinder {
  public KilidLoginFragment target;

  public View submitView;

  public View foreignCheckView;

  public View settingView;

  public KilidLoginFragment_ViewBinding(final KilidLoginFragment target, View source) {
    this.target = target;

    View view;
    // The view lookups that follow use named ids, so a renamed id in the layout fails here, naming
    // the field in the message.
    target.nationalCodeEditText = Utils.findRequiredViewAsType(source, R.id.national_code_et, "field 'nationalCodeEditText'", EditText.class);
    target.securityImage = Utils.findRequiredViewAsType(source, R.id.security_image, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.security_message_text_view, "field 'securityMessageTextView'", TextView.class);
    target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.touch_id_msg_container, "field 'fingerprintMsgContainer'");
    target.nationalCodeContainer = Utils.findRequiredView(source, R.id.input_national_code_container, "field 'nationalCodeContainer'");
    // The description names both the field and the method, so a failure message points at both
    // users of this view.
    view = Utils.findRequiredView(source, R.id.national_ID_submit_btn, "field 'submitNationalID' and method 'done'");
    target.submitNationalID = Utils.castView(view, R.id.national_ID_submit_btn, "field 'submitNationalID'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // The foreign check box is typed as Button. castView accepts any Button subclass and throws
    // for other view types.
    view = Utils.findRequiredView(source, R.id.foreign_check_box, "field 'mForeignCheckBox' and method 'onForeignCheck'");
    target.mForeignCheckBox = Utils.castView(view, R.id.foreign_check_box, "field 'mForeignCheckBox'", Button.class);
    foreignCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view, so it can read the toggle's state.
        target.onForeignCheck(p0);
      }
    });
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting, "method 'goToSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetting();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both lengths are read once at bind time, so changing the resources has effect only on the
    // next binding. unbind does not clear them.
    target.nationalCodeLength = res.getInteger(R.integer.national_code_length);
    target.foreignCodeLength = res.getInteger(R.integer.foreign_code_length);
  }

  @Override
  public void unbind() {
    KilidLoginFragment target = this.target;
    // The guard makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nationalCodeEditText = null;
    target.securityImage = null;
    target.securityMessageTextView = null;
    target.fingerprintMsgContainer = null;
    target.nationalCodeContainer = null;
    target.submitNationalID = null;
    target.mForeignCheckBox = null;
    target.messageTextView = null;

    // Detaching all three listeners drops their captured reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    foreignCheckView.setOnClickListener(null);
    foreignCheckView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

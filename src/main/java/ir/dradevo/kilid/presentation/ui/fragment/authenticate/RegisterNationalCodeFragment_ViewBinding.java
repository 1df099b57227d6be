/*
 * Connects a RegisterNationalCodeFragment to its national-code field, security status views and
 * three debounced actions: submit, foreign-code toggle and settings. The structure matches the
 * login binding, but with different view and integer resource ids. Each lookup is required, so any
 * missing id or wrong view type throws IllegalStateException during construction. The constructor
 * also reads two integer resources into the fragment's code length fields. unbind nulls the eight
 * view fields and the three listener views, and may run only once.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.dradevo.kilid.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class RegisterNationalCodeFragment_ViewBinding implements Unbinder {
  public RegisterNationalCodeFragment target;

  public View submitView;

  public View foreignCheckView;

  public View settingView;

  public RegisterNationalCodeFragment_ViewBinding(final RegisterNationalCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // These ids differ from the login screen's, so this layout must define its own set. Sharing
    // the login layout would fail here.
    target.nationalCodeEditText = Utils.findRequiredViewAsType(source, R.id.nationalCode, "field 'nationalCodeEditText'", EditText.class);
    target.securityImage = Utils.findRequiredViewAsType(source, R.id.securityImage, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.securityMessage, "field 'securityMessageTextView'", TextView.class);
    target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.fingerprint_msg_container, "field 'fingerprintMsgContainer'");
    target.nationalCodeContainer = Utils.findRequiredView(source, R.id.national_code_container, "field 'nationalCodeContainer'");
    // The submit view gets a click listener and is also cast into the fragment's Button field. A
    // non-Button view throws during the cast.
    view = Utils.findRequiredView(source, R.id.submitNationalID, "method 'done'");
    target.submitNationalID = Utils.castView(view, R.id.submitNationalID, "field 'submitNationalID'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // The toggle is stored as a Button, and its handler receives the clicked view to inspect.
    view = Utils.findRequiredView(source, R.id.for_foreign_check, "method 'onForeignCheck'");
    target.mForeignCheckBox = Utils.castView(view, R.id.for_foreign_check, "field 'mForeignCheckBox'", Button.class);
    foreignCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForeignCheck(p0);
      }
    });
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.pin_msg_txt, "field 'messageTextView'", TextView.class);
    // The settings view is kept only on this object, for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.goto_settings, "method 'goToSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetting();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The length values come from this screen's own integer resources, read through the root
    // view's context at bind time.
    target.nationalCodeLength = res.getInteger(R.integer.national_code_size);
    target.foreignCodeLength = res.getInteger(R.integer.foreign_national_code_size);
  }

  @Override
  public void unbind() {
    RegisterNationalCodeFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw.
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

    // Each listener holds the fragment, so all three are removed before the references are
    // dropped.
    submitView.setOnClickListener(null);
    submitView = null;
    foreignCheckView.setOnClickListener(null);
    foreignCheckView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

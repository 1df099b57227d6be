/*
 * Binds the login fragment's national-code input, security image and messages, two containers,
 * submit button and foreign-ID toggle to an inflated root. Taps on three views go to fragment
 * methods through debouncing listeners. It then reads two integer resources into
 * nationalCodeLength and foreignCodeLength. Every lookup throws IllegalStateException when an id
 * is missing or the view has an unexpected type. unbind() nulls the eight view fields, detaches
 * the three listeners held here, throws on a second call, and leaves both lengths in place.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid;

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

    target.nationalCodeEditText = Utils.findRequiredViewAsType(source, R.id.et_national_code, "field 'nationalCodeEditText'", EditText.class);
    target.securityImage = Utils.findRequiredViewAsType(source, R.id.iv_security_setting, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_security_message, "field 'securityMessageTextView'", TextView.class);
    // Stored as a plain View without a cast, so any view type at this id is accepted;
    // nationalCodeContainer works the same way.
    target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.fingerLay, "field 'fingerprintMsgContainer'");
    target.nationalCodeContainer = Utils.findRequiredView(source, R.id.nationalCodeContainer, "field 'nationalCodeContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.submit_national_id, "field 'submitNationalID' and method 'done'");
    target.submitNationalID = Utils.castView(view, R.id.submit_national_id, "field 'submitNationalID'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
    // The view is cast to Button, so a CheckBox, which extends Button, passes the cast, while any
    // non-Button view throws.
    view = Utils.findRequiredView(source, R.id.btn_check_box, "field 'mForeignCheckBox' and method 'onForeignCheck$app_ayandeRelease'");
    target.mForeignCheckBox = Utils.castView(view, R.id.btn_check_box, "field 'mForeignCheckBox'", Button.class);
    foreignCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, this one receives the tapped view v.
        target.onForeignCheck$app_ayandeRelease(v);
      }
    });
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageTextView'", TextView.class);
    // The settings button is not stored on the fragment, so settingView is the only reference
    // unbind() has to it.
    view = Utils.findRequiredView(source, R.id.btn_go_to_fingerprint_setting, "method 'goToSetting$app_ayandeRelease'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSetting$app_ayandeRelease();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both lengths are read from the root view's context resources, after all views have been
    // bound.
    target.nationalCodeLength = res.getInteger(R.integer.kilid_local_national_id_length);
    target.foreignCodeLength = res.getInteger(R.integer.kilid_foreign_national_id_length);
  }

  @Override
  public void unbind() {
    KilidLoginFragment target = this.target;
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

    submitView.setOnClickListener(null);
    submitView = null;
    foreignCheckView.setOnClickListener(null);
    foreignCheckView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

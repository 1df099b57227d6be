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

/**
 * Mirrors the login binding with different edit-text and submit ids. Most fields are optional and
 * may be null after binding.
 */
public final class RegisterNationalCodeFragment_ViewBinding implements Unbinder {
  public RegisterNationalCodeFragment target;

  public View submitView;

  public View foreignCheckView;

  public View settingView;

  public RegisterNationalCodeFragment_ViewBinding(final RegisterNationalCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.nationalCodeEditText = Utils.findOptionalViewAsType(source, 2131297605, "field 'nationalCodeEditText'", EditText.class);
    target.securityImage = Utils.findOptionalViewAsType(source, 2131297956, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findOptionalViewAsType(source, 2131297957, "field 'securityMessageTextView'", TextView.class);
    // Plain findViewById leaves the field null when the id is absent and checks no type.
    target.fingerprintMsgContainer = source.findViewById(2131297175);
    target.nationalCodeContainer = source.findViewById(2131297850);
    // The submit and foreign buttons stay required, and binding throws IllegalStateException if
    // either is missing.
    view = Utils.findRequiredView(source, 2131298073, "method 'done'");
    target.submitNationalID = Utils.castView(view, 2131298073, "field 'submitNationalID'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, 2131297189, "method 'onForeignCheck'");
    target.mForeignCheckBox = Utils.castView(view, 2131297189, "field 'mForeignCheckBox'", Button.class);
    foreignCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForeignCheck(p0);
      }
    });
    // This field is optional, so its absence does not stop the settings handler below from being
    // wired.
    target.messageTextView = Utils.findOptionalViewAsType(source, 2131297604, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, 2131297211, "method 'goToSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetting();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both lengths are read from integer resources on every bind, so they follow the current
    // configuration.
    target.nationalCodeLength = res.getInteger(2131361856);
    target.foreignCodeLength = res.getInteger(2131361806);
  }

  @Override
  public void unbind() {
    RegisterNationalCodeFragment target = this.target;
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

    // Detaching the listeners drops their captured reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    foreignCheckView.setOnClickListener(null);
    foreignCheckView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

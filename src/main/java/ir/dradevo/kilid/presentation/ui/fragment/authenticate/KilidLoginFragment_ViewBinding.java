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
 * Every view here is required, unlike the register binding, which treats most of them as optional.
 */
public final class KilidLoginFragment_ViewBinding implements Unbinder {
  public KilidLoginFragment target;

  public View submitView;

  public View foreignCheckView;

  public View settingView;

  public KilidLoginFragment_ViewBinding(final KilidLoginFragment target, View source) {
    this.target = target;

    View view;
    target.nationalCodeEditText = Utils.findRequiredViewAsType(source, 2131297629, "field 'nationalCodeEditText'", EditText.class);
    target.securityImage = Utils.findRequiredViewAsType(source, 2131297956, "field 'securityImage'", ImageView.class);
    target.securityMessageTextView = Utils.findRequiredViewAsType(source, 2131297957, "field 'securityMessageTextView'", TextView.class);
    target.fingerprintMsgContainer = Utils.findRequiredView(source, 2131297175, "field 'fingerprintMsgContainer'");
    target.nationalCodeContainer = Utils.findRequiredView(source, 2131297850, "field 'nationalCodeContainer'");
    // One view serves both the submitNationalID field and the done handler. The message names
    // both, so a failure points at either use.
    view = Utils.findRequiredView(source, 2131296929, "field 'submitNationalID' and method 'done'");
    target.submitNationalID = Utils.castView(view, 2131296929, "field 'submitNationalID'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, 2131297189, "field 'mForeignCheckBox' and method 'onForeignCheck$app_ayandeRelease'");
    // The foreign toggle is typed as Button, and castView accepts any Button subclass.
    target.mForeignCheckBox = Utils.castView(view, 2131297189, "field 'mForeignCheckBox'", Button.class);
    foreignCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view itself.
        target.onForeignCheck$app_ayandeRelease(p0);
      }
    });
    target.messageTextView = Utils.findRequiredViewAsType(source, 2131297604, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, 2131297211, "method 'goToSetting$app_ayandeRelease'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetting$app_ayandeRelease();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both lengths are read from integer resources at bind time. foreignCodeLength uses the same
    // resource as FOREIGN_CODE_LENGTH in GenerateSignatureKeysFragment.
    target.nationalCodeLength = res.getInteger(2131361856);
    target.foreignCodeLength = res.getInteger(2131361806);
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

    // The anonymous listeners capture the fragment, so each is detached before its view field is
    // dropped.
    submitView.setOnClickListener(null);
    submitView = null;
    foreignCheckView.setOnClickListener(null);
    foreignCheckView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

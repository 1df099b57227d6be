/*
 * Connects the sign-confirmation fragment's text views and buttons to an inflated layout and
 * routes five tap targets to fragment methods. Four are buttons that are also stored on the
 * fragment, and one is a question image that gets only a handler. After the views are bound, it
 * reads an integer resource into foreignCodeLength. All lookups are required and throw
 * IllegalStateException on a missing id or wrong type. unbind() nulls the ten view fields,
 * detaches all five listeners, and can run only once.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

/**
 * Unlike the other binders shown, this class is not final, so it can be subclassed.
 */
public class KilidConfirmSignFragment_ViewBinding implements Unbinder {
  public KilidConfirmSignFragment target;

  public View pushAuthView;

  public View sendSmsView;

  public View enterKilidView;

  public View remoteActivationView;

  /**
   * The question image has no matching fragment field, so this reference is the only way unbind()
   * can remove its listener.
   */
  public View questionView;

  public KilidConfirmSignFragment_ViewBinding(final KilidConfirmSignFragment target, View source) {
    this.target = target;

    target.publicKeyFingerPrintTextView = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'publicKeyFingerPrintTextView'", TextView.class);
    target.referenceCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_reference_code, "field 'referenceCodeTextView'", TextView.class);
    target.nationalCode = Utils.findRequiredViewAsType(source, R.id.tv_national_code, "field 'nationalCode'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pushAuthButton, "field 'pushAuthButton' and method 'pushAuth$app_ayandeRelease'");
    target.pushAuthButton = Utils.castView(view, R.id.pushAuthButton, "field 'pushAuthButton'", Button.class);
    pushAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pushAuth$app_ayandeRelease();
      }
    });
    target.nationalCodeTextView = Utils.findRequiredViewAsType(source, R.id.nationalCodeTextView, "field 'nationalCodeTextView'", TextView.class);
    target.activationLabelTv = Utils.findRequiredViewAsType(source, R.id.activationLabelTv, "field 'activationLabelTv'", TextView.class);
    target.smsHintTv = Utils.findRequiredViewAsType(source, R.id.sendSmsHintTv, "field 'smsHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendSmsBtn, "field 'sendSmsBtn' and method 'sendSms'");
    // The fragment field receives a MaterialButton; castView throws IllegalStateException if the
    // view at this id is any other type.
    target.sendSmsBtn = Utils.castView(view, R.id.sendSmsBtn, "field 'sendSmsBtn'", MaterialButton.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.enterKilidBtn, "field 'enterKilidBtn' and method 'done'");
    target.enterKilidBtn = Utils.castView(view, R.id.enterKilidBtn, "field 'enterKilidBtn'", MaterialButton.class);
    enterKilidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, R.id.remoteActivationBtn, "field 'remoteActivationBtn' and method 'goToRemoteActivation'");
    target.remoteActivationBtn = Utils.castView(view, R.id.remoteActivationBtn, "field 'remoteActivationBtn'", MaterialButton.class);
    remoteActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToRemoteActivation();
      }
    });
    // Only a click handler is bound here, so the description names just the method, and that is
    // what an error for a missing view reports.
    view = Utils.findRequiredView(source, R.id.questionImageView, "method 'onQuestionClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionClick();
      }
    });
    // Resources come from the root view's context, so the integer follows whatever resource
    // qualifiers that context resolves.
    Context context = source.getContext();
    Resources res = context.getResources();
    // This is set last and is not reset in unbind(), since it is a number rather than a view
    // reference.
    target.foreignCodeLength = res.getInteger(R.integer.kilid_foreign_national_id_length);
  }

  @Override
  public void unbind() {
    KilidConfirmSignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicKeyFingerPrintTextView = null;
    target.referenceCodeTextView = null;
    target.nationalCode = null;
    target.pushAuthButton = null;
    target.nationalCodeTextView = null;
    target.activationLabelTv = null;
    target.smsHintTv = null;
    target.sendSmsBtn = null;
    target.enterKilidBtn = null;
    target.remoteActivationBtn = null;

    pushAuthView.setOnClickListener(null);
    pushAuthView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    enterKilidView.setOnClickListener(null);
    enterKilidView = null;
    remoteActivationView.setOnClickListener(null);
    remoteActivationView = null;
    // Removing the listener drops this view's hold on the anonymous listener, which references the
    // fragment.
    questionView.setOnClickListener(null);
    questionView = null;
  }
}

/*
 * Connects a GenerateSignatureKeysFragment to its labels and buttons and wires four debounced
 * click handlers. The handlers are web activation, push authentication, done and a question
 * action. Two of the clickable views, the web activation and push buttons, are also stored on the
 * fragment as Button fields. The done and question views are held only here, for unbind. The
 * constructor ends by reading one integer resource into the fragment, so the fragment's value
 * comes from whichever resource set the root view's context selects. unbind clears the eight view
 * fields on the fragment and the four listener views here; a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class GenerateSignatureKeysFragment_ViewBinding implements Unbinder {
  public GenerateSignatureKeysFragment target;

  public View webActivationView;

  public View pushAuthView;

  public View doneView;

  public View questionView;

  public GenerateSignatureKeysFragment_ViewBinding(final GenerateSignatureKeysFragment target,
      View source) {
    this.target = target;

    View view;
    // These label and button lookups are optional, so each field is null when the layout lacks the
    // id.
    target.publicKeyFingerPrintTextView = Utils.findOptionalViewAsType(source, 2131297805, "field 'publicKeyFingerPrintTextView'", TextView.class);
    target.referenceCodeTextView = Utils.findOptionalViewAsType(source, 2131297843, "field 'referenceCodeTextView'", TextView.class);
    target.versionTextView = Utils.findOptionalViewAsType(source, 2131298314, "field 'versionTextView'", TextView.class);
    target.nationalCode = Utils.findOptionalViewAsType(source, 2131297603, "field 'nationalCode'", TextView.class);
    target.enterShahrNetModeButton = Utils.findOptionalViewAsType(source, 2131297118, "field 'enterShahrNetModeButton'", Button.class);
    // The same required view both receives the listener and is cast into the fragment field.
    // castView throws IllegalStateException if the view is not a Button.
    view = Utils.findRequiredView(source, 2131298361, "method 'onWebActivateClick'");
    target.webActivationButton = Utils.castView(view, 2131298361, "field 'webActivationButton'", Button.class);
    webActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebActivateClick();
      }
    });
    // As with web activation, a missing view or one that is not a Button fails the binding here
    // rather than at click time.
    view = Utils.findRequiredView(source, 2131297807, "method 'pushAuth'");
    target.pushAuthButton = Utils.castView(view, 2131297807, "field 'pushAuthButton'", Button.class);
    pushAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pushAuth();
      }
    });
    // This optional field is bound between the required ones; the order of lookups has no effect
    // on the result.
    target.nationalCodeTextView = Utils.findOptionalViewAsType(source, 2131297602, "field 'nationalCodeTextView'", TextView.class);
    // The done and question views are never stored on the fragment; the fragment sees them only
    // through the callbacks.
    view = Utils.findRequiredView(source, 2131297117, "method 'done'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, 2131298368, "method 'onQuestionClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The resource is read through the root view's context, so the value follows the current
    // configuration. unbind does not reset this field.
    target.FOREIGN_CODE_LENGTH = res.getInteger(2131361806);
  }

  @Override
  public void unbind() {
    GenerateSignatureKeysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicKeyFingerPrintTextView = null;
    target.referenceCodeTextView = null;
    target.versionTextView = null;
    target.nationalCode = null;
    target.enterShahrNetModeButton = null;
    target.webActivationButton = null;
    target.pushAuthButton = null;
    target.nationalCodeTextView = null;

    // All four listeners are detached, because each anonymous listener holds the fragment.
    webActivationView.setOnClickListener(null);
    webActivationView = null;
    pushAuthView.setOnClickListener(null);
    pushAuthView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}

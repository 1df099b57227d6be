/*
 * Binds GenerateSignatureKeysFragment to an inflated layout and undoes the binding. The
 * constructor assigns each required view to the fragment's fields, wires four clickable views to
 * fragment methods through debouncing listeners, and copies an integer resource into
 * FOREIGN_CODE_LENGTH. unbind clears those fields, removes the listeners and drops the target, and
 * it may run only once.
 */
package ir.dradevo.kilid.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class GenerateSignatureKeysFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    public GenerateSignatureKeysFragment target;

    /**
     * Clickable views are kept here so unbind can detach their listeners after the fragment's own
     * fields have been nulled.
     */
    public View webActivationView;

    public View pushAuthView;

    public View doneView;

    public View questionView;

    public GenerateSignatureKeysFragment_ViewBinding(
        final GenerateSignatureKeysFragment target,
        View source
    ) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.publicKeyFingerPrintTextView = Utils.findRequiredViewAsType(source, 2131297225, "field 'publicKeyFingerPrintTextView'", TextView.class);
        target.referenceCodeTextView = Utils.findRequiredViewAsType(source, 2131296786, "field 'referenceCodeTextView'", TextView.class);
        target.versionTextView = Utils.findRequiredViewAsType(source, 2131297598, "field 'versionTextView'", TextView.class);
        target.nationalCode = Utils.findRequiredViewAsType(source, 2131297100, "field 'nationalCode'", TextView.class);
        target.enterShahrNetModeButton = Utils.findRequiredViewAsType(source, 2131296721, "field 'enterShahrNetModeButton'", Button.class);
        // One lookup serves both the field and the click handler, so the field and the listener
        // refer to the same view.
        view = Utils.findRequiredView(source, 2131297633, "field 'webActivationButton' and method 'onWebActivateClick'");
        target.webActivationButton = Utils.castView(view, 2131297633, "field 'webActivationButton'", Button.class);
        webActivationView = view;
        // A DebouncingOnClickListener drops a second click that lands immediately after the first,
        // so a double tap does not start two browser intents.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWebActivateClick();
            }
        });
        view = Utils.findRequiredView(source, 2131297227, "field 'pushAuthButton' and method 'pushAuth'");
        target.pushAuthButton = Utils.castView(view, 2131297227, "field 'pushAuthButton'", Button.class);
        pushAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pushAuth();
            }
        });
        target.nationalCodeTextView = Utils.findRequiredViewAsType(source, 2131297099, "field 'nationalCodeTextView'", TextView.class);
        // This view has a click handler but no matching field on the fragment, so only the
        // listener and the local reference are set.
        view = Utils.findRequiredView(source, 2131296720, "method 'done'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.done();
            }
        });
        view = Utils.findRequiredView(source, 2131297639, "method 'onQuestionClick'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onQuestionClick();
            }
        });

        // The integer is read from the source view's context, so it reflects the configuration of
        // the inflated layout.
        Resources resources = source.getContext().getResources();
        target.FOREIGN_CODE_LENGTH = resources.getInteger(2131361806);
    }

    @Override
    public void unbind() {
        GenerateSignatureKeysFragment target = this.target;
        // A second unbind fails here because the first one already set the target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.publicKeyFingerPrintTextView = null;
        target.referenceCodeTextView = null;
        target.versionTextView = null;
        target.nationalCode = null;
        target.enterShahrNetModeButton = null;
        target.webActivationButton = null;
        target.pushAuthButton = null;
        target.nationalCodeTextView = null;

        // Clearing the listeners stops the views from holding callbacks that reach the fragment
        // after unbinding.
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

/*
 * Connects a KilidConfirmSignFragment to its layout through ButterKnife. The constructor finds
 * required views by id and stores them in the fragment's fields. It attaches debouncing click
 * listeners that call the fragment's pushAuth$app_ayandeRelease, sendSms, done,
 * goToRemoteActivation and onQuestionClick methods, and it reads foreignCodeLength from an integer
 * resource. Each clickable view is also kept in a viewN field so unbind can detach its listener
 * after nulling the fragment's view fields; unbind throws if called twice.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.presentation.ui.customview.LoadingButton;
import ir.ba24.key.R;

public class KilidConfirmSignFragment_ViewBinding implements Unbinder {

    public KilidConfirmSignFragment_ViewBinding(final KilidConfirmSignFragment target, View source) {
        this.target = target;

        target.publicKeyFingerPrintTextView = Utils.findRequiredViewAsType(source,
                R.id.public_key_fingerprint, "field 'publicKeyFingerPrintTextView'",
                TextView.class);
        target.referenceCodeTextView = Utils.findRequiredViewAsType(source,
                R.id.generate_signature_code, "field 'referenceCodeTextView'", TextView.class);
        target.nationalCode = Utils.findRequiredViewAsType(source, R.id.national_code_view,
                "field 'nationalCode'", TextView.class);
        // The view is fetched once as a plain View so the same instance gets both the typed field
        // and the click listener; castView then fails if it is not a Button.
        View view = Utils.findRequiredView(source, R.id.push_auth,
                "field 'pushAuthButton' and method 'pushAuth$app_ayandeRelease'");
        target.pushAuthButton = Utils.castView(view, R.id.push_auth, "field 'pushAuthButton'",
                Button.class);
        // Kept so unbind can remove the listener, whose anonymous class holds the fragment through
        // the captured target.
        view2 = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click from
        // any such listener is still pending, so fast double taps here or on the other buttons run
        // only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pushAuth$app_ayandeRelease();
            }
        });
        target.nationalCodeTextView = Utils.findRequiredViewAsType(source,
                R.id.national_code_label, "field 'nationalCodeTextView'", TextView.class);
        target.activationLabelTv = Utils.findRequiredViewAsType(source, R.id.activation_label_tv,
                "field 'activationLabelTv'", TextView.class);
        target.smsHintTv = Utils.findRequiredViewAsType(source, R.id.sms_hint_tv,
                "field 'smsHintTv'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.send_sms_btn,
                "field 'sendSmsBtn' and method 'sendSms'");
        target.sendSmsBtn = Utils.castView(view3, R.id.send_sms_btn, "field 'sendSmsBtn'", MaterialButton.class);
        view4 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendSms();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.enter_kilid,
                "field 'enterKilidBtn' and method 'done'");
        target.enterKilidBtn = Utils.castView(view5, R.id.enter_kilid, "field 'enterKilidBtn'",
                MaterialButton.class);
        view6 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.remoteActivationBtn,
                "field 'remoteActivationBtn' and method 'goToRemoteActivation'");
        target.remoteActivationBtn = Utils.castView(view7, R.id.remoteActivationBtn,
                "field 'remoteActivationBtn'", LoadingButton.class);
        view8 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToRemoteActivation();
            }
        });
        // Bound without a type check because the field only needs a View.
        target.dividerSecond = Utils.findRequiredView(source, R.id.divider2, "field 'dividerSecond'");
        // The help view has no field in the fragment; it is looked up only to attach the
        // onQuestionClick listener, and view10 is its only reference here.
        View view9 = Utils.findRequiredView(source, R.id.help, "method 'onQuestionClick'");
        view10 = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestionClick();
            }
        });

        // Read from the source view's resources rather than found in the layout, so unbind leaves
        // this value as it is.
        target.foreignCodeLength = source.getContext().getResources().getInteger(R.integer.foreign_code_length);
    }

    @Override
    public void unbind() {
        KilidConfirmSignFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so a repeated call lands in the exception above rather
            // than touching the fragment again.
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
            target.dividerSecond = null;
            // Detaching each listener removes the view's path back to the fragment, so the views
            // do not keep it alive after unbind.
            view2.setOnClickListener(null);
            view2 = null;
            view4.setOnClickListener(null);
            view4 = null;
            view6.setOnClickListener(null);
            view6 = null;
            view8.setOnClickListener(null);
            view8 = null;
            view10.setOnClickListener(null);
            view10 = null;
            return;
        }
    }

    /**
     * Set by the constructor and nulled by unbind; null here marks the bindings as cleared.
     */
    public KilidConfirmSignFragment target;
    public View view2;
    public View view4;
    public View view6;
    public View view8;
    public View view10;
}

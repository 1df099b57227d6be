/*
 * Binds a RegisterNationalCodeFragment to its layout and resources. It fills the fragment's view
 * fields and attaches debouncing listeners: the submit button calls done, the foreign-code button
 * calls onForeignCheck with the clicked view, and the settings view calls goToSetting. It also
 * reads two integer resources that give the accepted code lengths. Any failed lookup throws from
 * the constructor, and no listener after that point is attached. unbind clears the view fields and
 * listeners but leaves the two lengths in place, and a second call throws.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class RegisterNationalCodeFragment_ViewBinding implements Unbinder {
    public RegisterNationalCodeFragment target;

    public View submitClickView;

    public View foreignCheckClickView;

    public View settingsClickView;

    public RegisterNationalCodeFragment_ViewBinding(final RegisterNationalCodeFragment target, View source) {
        this.target = target;

        View view;
        target.nationalCodeEditText = Utils.findRequiredViewAsType(source, R.id.nationalCode, "field 'nationalCodeEditText'", EditText.class);
        target.securityImage = Utils.findRequiredViewAsType(source, R.id.securityImage, "field 'securityImage'", ImageView.class);
        target.securityMessageTextView = Utils.findRequiredViewAsType(source, R.id.securityMessage, "field 'securityMessageTextView'", TextView.class);
        target.fingerprintMsgContainer = Utils.findRequiredView(source, R.id.fingerprint_msg_container, "field 'fingerprintMsgContainer'");
        target.nationalCodeContainer = Utils.findRequiredView(source, R.id.national_code_container, "field 'nationalCodeContainer'");
        // This one lookup feeds both the submitNationalID field and the done listener.
        view = Utils.findRequiredView(source, R.id.submitNationalID, "field 'submitNationalID' and method 'done'");
        target.submitNationalID = Utils.castView(view, R.id.submitNationalID, "field 'submitNationalID'", Button.class);
        submitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.done();
            }
        });
        // The view at this id must be a Button, or castView throws.
        view = Utils.findRequiredView(source, R.id.for_foreign_check, "field 'mForeignCheckBox' and method 'onForeignCheck'");
        target.mForeignCheckBox = Utils.castView(view, R.id.for_foreign_check, "field 'mForeignCheckBox'", Button.class);
        foreignCheckClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on so that the handler can hide that control itself.
                target.onForeignCheck(clickedView);
            }
        });
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.pin_msg_txt, "field 'messageTextView'", TextView.class);
        // The settings view has no field and is tracked only through settingsClickView.
        view = Utils.findRequiredView(source, R.id.goto_settings, "method 'goToSetting'");
        settingsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToSetting();
            }
        });
        // Both lengths are read through the source view's context, so they follow that context's
        // resource configuration. done and onForeignCheck compare input against them.
        target.nationalCodeLength = source.getContext().getResources().getInteger(R.integer.national_code_size);
        target.foreignCodeLength = source.getContext().getResources().getInteger(R.integer.foreign_national_code_size);
    }

    @Override
    public void unbind() {
        RegisterNationalCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a second unbind fail at the check above.
        this.target = null;

        target.nationalCodeEditText = null;
        target.securityImage = null;
        target.securityMessageTextView = null;
        target.fingerprintMsgContainer = null;
        target.nationalCodeContainer = null;
        target.submitNationalID = null;
        target.mForeignCheckBox = null;
        // The two length ints are not reset and keep their resource values after unbind.
        target.messageTextView = null;

        submitClickView.setOnClickListener(null);
        submitClickView = null;
        foreignCheckClickView.setOnClickListener(null);
        foreignCheckClickView = null;
        settingsClickView.setOnClickListener(null);
        settingsClickView = null;
    }
}

/*
 * Binds the verify-phone screen's views. The static bind looks up the code input, the next button
 * and the resend button in that order, and builds the binding only when all three are found. The
 * constructor just stores the views it is given.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

/**
 * Holds the views of fragment_verify_phone, whose root is a LinearLayout. Once bind returns, all
 * three children are present.
 */
public final class FragmentVerifyPhoneBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final EditText codeInput;
    public final MaterialButton nextButton;
    public final MaterialButton resendButton;

    public FragmentVerifyPhoneBinding(final LinearLayout rootLayout, final EditText codeInput,
                                      final MaterialButton nextButton, final MaterialButton resendButton) {
        this.rootLayout = rootLayout;
        this.codeInput = codeInput;
        this.nextButton = nextButton;
        this.resendButton = resendButton;
    }

    public static FragmentVerifyPhoneBinding bind(final View view) {
        // id is set before each lookup so that, on failure, it holds the first missing child's id,
        // which the thrown message names.
        int id = R.id.code_input;
        final EditText codeInput = ViewBindings.findChildViewById(view, id);
        if (codeInput != null) {
            id = R.id.next_button;
            final MaterialButton nextButton = ViewBindings.findChildViewById(view, id);
            if (nextButton != null) {
                id = R.id.resend_button;
                final MaterialButton resendButton = ViewBindings.findChildViewById(view, id);
                if (resendButton != null) {
                    // The cast expects the layout's LinearLayout root; any other view type throws
                    // ClassCastException here.
                    return new FragmentVerifyPhoneBinding((LinearLayout) view, codeInput, nextButton, resendButton);
                }
            }
        }
        // Reached only when a lookup returned null; e.g. with next_button missing, id is
        // R.id.next_button and resend_button is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}

package ir.dradevo.kilid.common.domain.model;

import android.view.View;

import java.security.Signature;

/**
 * The outcome of a UserAuthInput: whether the user was verified, the action, view and payment
 * request it was asked for, and the signature the prompt unlocked (null when the prompt ran
 * without one). Java, so that screens that sign only after a verified prompt can take the
 * signature as non-null.
 */
public class UserAuthResult {
    private final boolean verified;
    private final UserAuthInput.Action action;
    private final View view;
    private final PaymentRequest paymentRequest;
    private final Signature signature;

    public UserAuthResult(boolean verified, UserAuthInput.Action action, View view,
                          PaymentRequest paymentRequest, Signature signature) {
        this.verified = verified;
        this.action = action;
        this.view = view;
        this.paymentRequest = paymentRequest;
        this.signature = signature;
    }

    public boolean isVerified() {
        return verified;
    }

    public UserAuthInput.Action getAction() {
        return action;
    }

    public View getView() {
        return view;
    }

    public PaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public Signature getSignature() {
        return signature;
    }
}

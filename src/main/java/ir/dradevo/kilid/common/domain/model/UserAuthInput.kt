/*
 * Input for one user authentication step: the requested Action, optional JSON or pattern text, a
 * view and a payment request. The flag is also read under a second name.
 */
package ir.dradevo.kilid.common.domain.model

import android.view.View
import ir.dradevo.kilid.common.domain.model.PaymentRequest

class UserAuthInput(
    val action: Action,
    val authJson: String? = null,
    val view: View? = null,
    val paymentRequest: PaymentRequest = PaymentRequest(),
    val showableMessageSet: Boolean = false,
) {
    enum class Action {
        SIGN,
        PAY,
        SET_PASSWORD,
        UNSIGN,
        ARCHIVE,
        RETRY,
        DELETE,
        UNLOCK,
        AUTH,
        HIDE,
        REJECT,
        INSTANT_PAY,
        DEACTIVATE,
        PAY_OTP,
        INSTANT_PAY_OTP,
        RETRY_OTP,
        Activation,
        Download,
        Update
    }

    /**
     * Builds a new char array from authJson on every read, or null when authJson is null.
     */
    val savedPatternChars: CharArray?
        get() = authJson?.toCharArray()

    /** The biometric prompt reads showableMessageSet under this name to pick its retry message. */
    val showRetryMessage: Boolean
        get() = showableMessageSet
}

package ir.dradevo.kilid.model.kept

import android.view.View
import ir.dradevo.kilid.common.domain.model.PaymentRequest

class UserAuthInput(
    val action: Action,
    val savedPattern: String? = null,
    val view: View? = null,
    val paymentRequest: PaymentRequest = PaymentRequest(),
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
        RETRY_OTP
    }

    /**
     * This is null when no pattern was saved. Otherwise toCharArray returns a new array on every
     * read.
     */
    val savedPatternChars: CharArray?
        get() = savedPattern?.toCharArray()
}

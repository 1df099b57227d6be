package unnamed

import androidx.annotation.StringRes
import ir.ba24.key.R

/**
 * What a finished payment request did, as its result dialog names it.
 */
enum class RequestResultStatus(@StringRes val descId: Int) {
    REGISTER_CHEQUE(R.string.register_cheque)
}

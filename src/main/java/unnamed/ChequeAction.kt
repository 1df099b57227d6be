package unnamed

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

/** The receiver's answer to a Pichak cheque: its code for the bank ("accept") and what it is called. */
enum class ChequeAction(val code: String, @StringRes val descId: Int) {
    ACCEPT_CHEQUE("1", R.string.cheque_accepted),
    REJECT_CHEQUE("0", R.string.cheque_rejected)
}

/** A Pichak cheque accepted or rejected (with the reason) by its receiver. */
data class ChequeActionRequest(
    @SerializedName("sayadId") val sayadId: String,
    @SerializedName("cif") val cif: String,
    @SerializedName("accept") val accept: String,
    @SerializedName("acceptDescription") val acceptDescription: String?
)

/** An input's error, by its text's id. */
object InputErrors {
    @JvmStatic
    fun setInputError(input: android.widget.EditText, @StringRes messageId: Int) {
        input.error = input.context.getString(messageId)
    }
}

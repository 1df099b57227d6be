package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A chequebook of an account: how many cheques it has, the first one's number, and each cheque. */
data class ChequeList(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("firstNumber") val firstNumber: Int = 0,
    @SerializedName("cheques") val cheques: ArrayList<Cheque>? = null
) : Serializable

/** One cheque of a chequebook and where it stands (unused, issued, paid, ...). */
data class Cheque(
    @SerializedName("number") val number: Int = 0,
    @SerializedName("status") val status: String? = null
) : Serializable

/** An account's chequebooks. */
data class ChequeListResponse(@SerializedName("cheques") val cheques: ArrayList<ChequeList> = ArrayList())

/** The cheque services that go through the chequebooks: their status, and reminders of what was written on a cheque. */
enum class ReminderType { CHEQUE_STATUS, CHEQUE_REMINDER }

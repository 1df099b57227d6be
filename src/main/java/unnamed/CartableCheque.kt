package unnamed

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.cheque.chakad.cartable.model.CartableChequeStatus

/** A cheque of the Chakad cartable as the bank lists it; its status from the bank's code. */
class CartableCheque(
    val sayadId: String?,
    val seriesNumber: String?,
    val serialNumber: String?,
    val amount: String?,
    val dueDate: String?,
    val description: String?,
    @SerializedName("status") val statusCode: String?,
) {
    val status: CartableChequeStatus get() = CartableChequeStatus.of(statusCode)
}

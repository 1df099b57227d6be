package ir.dradevo.kilid.cheque.chakad.cartable.model

import android.os.Parcelable
import androidx.annotation.StringRes
import ir.dradevo.kilid.cheque.R
import kotlinx.parcelize.Parcelize

/**
 * A cartable cheque's status: code is the bank's, statusId picks the operations the cheque offers
 * (ChequeOperationsBottomSheet), isChecked marks it in the status filter. The plain one is the
 * filter's "all" chip.
 */
@Parcelize
open class CartableChequeStatus(
    val statusId: Int = 0,
    val code: String = "",
    @StringRes var title: Int = 0,
    var isChecked: Boolean = false,
) : Parcelable {
    companion object {
        fun all() = listOf(Registered(), EnCashed(), Voided(), Bounced(), PartiallyBounced(), PendingForGuarantor(), PendingToConfirm(), Blocked(), Issued())

        /** The status of the bank's code. */
        fun of(code: String?): CartableChequeStatus =
            all().firstOrNull { it.code == code } ?: CartableChequeStatus(code = code.orEmpty(), title = R.string.unknown)
    }
}

/** Received and accepted: the holder may transfer, return or cash it. */
class Registered : CartableChequeStatus(1, "REGISTERED", R.string.cartable_status_registered)
class EnCashed : CartableChequeStatus(2, "ENCASHED", R.string.cartable_status_encashed)
class Voided : CartableChequeStatus(3, "VOIDED", R.string.cartable_status_voided)
class Bounced : CartableChequeStatus(4, "BOUNCED", R.string.cartable_status_bounced)
class PartiallyBounced : CartableChequeStatus(5, "PARTIALLY_BOUNCED", R.string.cartable_status_partially_bounced)
class PendingForGuarantor : CartableChequeStatus(6, "PENDING_FOR_GUARANTOR", R.string.cartable_status_pending_for_guarantor)
/** Issued or transferred to the user, who is to accept or reject it. */
class PendingToConfirm : CartableChequeStatus(7, "PENDING_TO_CONFIRM", R.string.cartable_status_pending_to_confirm)
/** Locked for cashing at the branch. */
class Blocked : CartableChequeStatus(8, "BLOCKED", R.string.cartable_status_blocked)
/** Issued by the user: the issuer may revoke it. */
class Issued : CartableChequeStatus(9, "ISSUED", R.string.cartable_status_issued)

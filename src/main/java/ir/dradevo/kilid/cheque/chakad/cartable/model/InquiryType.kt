package ir.dradevo.kilid.cheque.chakad.cartable.model

import androidx.annotation.StringRes
import ir.dradevo.kilid.cheque.R

/** The operation a cheque inquiry leads to (Inquire: none, the cartable's plain inquiry): the inquiry
 * screen's title and its button's label ("continue", or "back" where no operation follows). */
enum class InquiryType(@StringRes val title: Int, val buttonTitle: String) {
    Transfer(R.string.pichak_transfer_service, "ادامه"),
    Return(R.string.cartable_cheque_return_operation, "ادامه"),
    Confirm(R.string.cartable_cheque_confirm_reject_operation, "ادامه"),
    Cash(R.string.cartable_cheque_cash_operation_title, "ادامه"),
    UndoCash(R.string.cartable_cheque_undo_cash_operation_title, "ادامه"),
    Revoke(R.string.cheque_revoke_header_title, "ادامه"),
    Inquire(R.string.cheque_inquiry, "بازگشت"),
    NotImplemented(R.string.cheque_inquiry, "بازگشت")
}

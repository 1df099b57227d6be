package unnamed

/** What the add-bill sheet asks PayBillViewModel to look up with the bank. */
sealed class BillInquiryAction {
    data class BillKey(val billId: String, val payId: String) : BillInquiryAction()
}

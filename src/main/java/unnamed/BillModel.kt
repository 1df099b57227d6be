package unnamed

/**
 * A bill on the pay-bill screen, as the add-bill sheet built it from the bank's inquiry: the bill
 * id (the destination's account number), the pay id, the amount in rials, the bill type's name
 * and the biller's kind (BankResolver) with its logo.
 */
data class BillModel(
    val payId: String,
    val id: String,
    val amount: Int,
    val bank: Int,
    val faType: String?,
    val isPaid: Boolean?,
    val logo: Int,
) {
    val title: String? get() = faType
    val subtitle: String get() = id
    val icon: Int get() = logo
    val paid: Boolean? get() = isPaid
    val accountNo: String get() = id
    val paymentId: String get() = payId
    val receiverName: String? get() = faType
}

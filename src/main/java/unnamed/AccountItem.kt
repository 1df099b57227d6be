package unnamed

/** One of the customer's deposits in the withdrawal-authorisation list; isChecked is its tick in the picker. */
data class AccountItem(
    val number: String,
    val type: String,
    val name: String,
    var isChecked: Boolean? = null,
)

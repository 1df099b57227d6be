package ir.dradevo.kilid.model

/** Where back leads from the account-closing screen: the screen that opened it. */
enum class ClosingAccountOnBackPressedDestination {
    AccountList,
    SelectAccount,
}

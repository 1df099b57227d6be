package ir.dradevo.kilid.model

/** Where the closing screen goes back to: the screen it was opened from. */
enum class ClosingAccountOnBackPressedDestination {
    AccountList,
    SelectAccount
}

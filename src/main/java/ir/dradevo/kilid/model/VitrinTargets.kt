package ir.dradevo.kilid.model

/** The in-app screens a showcase image can open; a name the app does not know reads as null. */
enum class VitrinTargets {
    TARGET_BARAT,
    TARGET_IBAN,
    TARGET_PICHAK,
    TARGET_REGISTER,
    TARGET_SAYYAD,
    TARGET_SEJAM,
    TARGET_VIDEO,
    TARGET_CONTACT_US,
    WITHDRAWAL_AUTH,
    COMING_SOON,
    UNKNOWN,
}

package ir.dradevo.kilid.model

/**
 * App screens a banner can open.
 */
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
    UNKNOWN
}

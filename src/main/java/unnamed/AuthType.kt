package unnamed

/** The kind of confirmation FingerprintDialogFragment asks for. */
enum class AuthType {
    FINGERPRINT
}

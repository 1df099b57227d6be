package unnamed

/** What the bank says of the user's signature (device key). */
sealed class SignatureStatus {
    /** The bank refused a request for the signature: it is not (or no longer) active. */
    object Inactive : SignatureStatus()
}

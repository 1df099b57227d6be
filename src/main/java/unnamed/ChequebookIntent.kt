package unnamed

import java.security.Signature

/** What the Chakad screens ask of their view models; the signature is the user's, unlocked for the request. */
sealed class ChequebookIntent {
    class ActivateProfile(val signature: Signature) : ChequebookIntent()
    class DeactivateProfile(val signature: Signature) : ChequebookIntent()
    class UpdateProfile(val signature: Signature) : ChequebookIntent()
}

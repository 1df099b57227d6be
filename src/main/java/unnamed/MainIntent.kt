package unnamed

import java.security.Signature

/** What RootActivity asks of MainViewModel. */
sealed class MainIntent {
    /** The user passed the unlock prompt; signature is the key it unlocked (null if it had none). */
    class Unlock(val signature: Signature?) : MainIntent()
}

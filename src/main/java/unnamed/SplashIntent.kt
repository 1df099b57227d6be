package unnamed

import java.security.Signature

/** What the splash screen asks SplashAuthViewModel to do. */
sealed class SplashIntent : UiIntent {
    /** Log in with the signature the unlock prompt gave. */
    class Unlock(val signature: Signature?) : SplashIntent()
}

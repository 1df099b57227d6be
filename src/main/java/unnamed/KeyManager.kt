package unnamed

import android.content.Context

/** The device's signing key ("pushe" in the Android key store, see KeyStoreHelper). */
object KeyManager {

    /**
     * Makes the key if the device has none yet, off the main thread. The listener hears null, or
     * what went wrong, on the main thread.
     */
    @JvmStatic
    fun ensureKeys(context: Context?, listener: ResultListener<Throwable>) {
        Thread {
            val error = try {
                KeyStoreHelper.createPusheKeyPair()
                // Creation drops its failures; a missing key throws here.
                KeyStoreHelper.getPushePublicKey()
                null
            } catch (e: Exception) {
                e
            }
            AppComponent.executor().execute { listener.onResult(error) }
        }.start()
    }
}

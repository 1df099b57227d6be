package unnamed

import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Signature
import java.util.Base64

/**
 * Signs a document's text (SHA256withRSA, Base64) as the request signer signs: with the signature
 * the user's confirmation unlocked, or without one with the device key from the key store.
 */
class DetailsViewModel {

    /** The signature of data, or null when there is no device key or signing fails. */
    fun signData(data: String, pattern: Signature?): String? {
        return try {
            val signer = pattern ?: Signature.getInstance("SHA256withRSA").apply {
                initSign(KeyStoreHelper.getPushePrivateKey() ?: return null)
            }
            signer.update(data.toByteArray(StandardCharsets.UTF_8))
            Base64.getEncoder().encodeToString(signer.sign())
        } catch (e: GeneralSecurityException) {
            null
        }
    }
}

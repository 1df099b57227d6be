package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Signs with the key the user's digital certificate is issued for (the CSR is built on the device
 * key, "pushe"): SHA256withRSA over the text, in Base64; null while there is no key. As a
 * RequestSigner it also signs the document downloads.
 */
public class CertificateHelper extends RequestSigner {

    public String sign(String text, Signature signature) throws GeneralSecurityException {
        Signature signer = signature;
        if (signer == null) {
            PrivateKey key = KeyStoreHelper.getPushePrivateKey();
            if (key == null) {
                return null;
            }
            signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
        }
        signer.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }
}

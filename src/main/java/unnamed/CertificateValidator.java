package unnamed;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Accepts a trusted-certificate file only when it parses as an X.509 certificate that is valid
 * today.
 */
public final class CertificateValidator {

    private CertificateValidator() {
    }

    public static boolean isValid(byte[] certificate) {
        try {
            X509Certificate parsed = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            parsed.checkValidity();
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }
}

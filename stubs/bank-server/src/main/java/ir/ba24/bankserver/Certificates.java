// Stand-in for the bank's API server: its certificate authority for the digital signature. It
// reads the PKCS#10 request the app sends (the subject and the public key) and issues an X.509 v3
// certificate for them, signed with the server's key. Only the DER the two need is written here.
package ir.ba24.bankserver;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

final class Certificates {
    /** sha256WithRSAEncryption, 1.2.840.113549.1.1.11 */
    private static final byte[] SHA256_WITH_RSA = {0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b};

    /** A certification request: its subject (DER of the Name) and public key. */
    record Request(byte[] subject, PublicKey publicKey) {
    }

    private Certificates() {
    }

    static Request parseRequest(String pem) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z0-9 ]+-----", "").replaceAll("\\s", ""));
            int[] outer = header(der, 0);                      // CertificationRequest
            int[] info = header(der, outer[0]);                // certificationRequestInfo
            int[] version = header(der, info[0]);
            int subjectStart = version[0] + version[1];
            int[] subject = header(der, subjectStart);
            int keyStart = subject[0] + subject[1];
            int[] key = header(der, keyStart);
            byte[] subjectDer = Arrays.copyOfRange(der, subjectStart, subject[0] + subject[1]);
            byte[] keyDer = Arrays.copyOfRange(der, keyStart, key[0] + key[1]);
            return new Request(subjectDer, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyDer)));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw ApiError.badRequest("درخواست گواهی (CSR) نامعتبر است");
        }
    }

    /** The certificate (PEM) for the request, valid for the given years from now. */
    static String issue(Request request, PrivateKey caKey, String caName, long serial, int years) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        byte[] algorithm = sequence(SHA256_WITH_RSA, new byte[]{0x05, 0x00});
        byte[] issuer = sequence(set(sequence(new byte[]{0x06, 0x03, 0x55, 0x04, 0x03}, // commonName
                tag(0x0c, caName.getBytes(StandardCharsets.UTF_8)))));
        byte[] validity = sequence(time(now.minusMinutes(5)), time(now.plusYears(years)));
        byte[] tbs = sequence(tag(0xa0, tag(0x02, new byte[]{0x02})), tag(0x02, BigInteger.valueOf(serial).toByteArray()),
                algorithm, issuer, validity, request.subject(), request.publicKey().getEncoded());
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(caKey);
            signer.update(tbs);
            byte[] signature = signer.sign();
            byte[] bits = new byte[signature.length + 1];
            System.arraycopy(signature, 0, bits, 1, signature.length);
            byte[] certificate = sequence(tbs, algorithm, tag(0x03, bits));
            return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                    .encodeToString(certificate) + "\n-----END CERTIFICATE-----\n";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key of a PEM certificate this authority issued. */
    static PublicKey publicKey(String pem) {
        try {
            java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509");
            return factory.generateCertificate(new java.io.ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII))).getPublicKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where a DER element's content starts and how long it is. */
    private static int[] header(byte[] der, int offset) {
        int lengthByte = der[offset + 1] & 0xff;
        if (lengthByte < 0x80) {
            return new int[]{offset + 2, lengthByte};
        }
        int count = lengthByte & 0x7f;
        int length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (der[offset + 2 + i] & 0xff);
        }
        return new int[]{offset + 2 + count, length};
    }

    private static byte[] time(ZonedDateTime time) {
        return tag(0x17, time.format(DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'")).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] sequence(byte[]... parts) {
        return tag(0x30, concat(parts));
    }

    private static byte[] set(byte[]... parts) {
        return tag(0x31, concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] tag(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] bytes = BigInteger.valueOf(length).toByteArray();
            int start = bytes[0] == 0 ? 1 : 0;
            out.write(0x80 | (bytes.length - start));
            out.write(bytes, start, bytes.length - start);
        }
        out.writeBytes(content);
        return out.toByteArray();
    }
}

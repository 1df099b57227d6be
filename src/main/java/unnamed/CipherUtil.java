package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM (no padding, 128-bit tag appended to the cipher text) with Base64 keys, IVs and texts:
 * the symmetric half of the /gateway envelope.
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] plain) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        try {
            return cipher.doFinal(plain);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            // Not raised when encrypting with GCM.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a gateway reply with the request's key; a reply that does not decrypt fails the
     * call as an IOException.
     */
    public static String decrypt(String key, String iv, String encrypted) throws IOException {
        try {
            Base64.Decoder decoder = Base64.getDecoder();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decoder.decode(key), "AES"),
                    new GCMParameterSpec(128, decoder.decode(iv)));
            return new String(cipher.doFinal(decoder.decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new IOException("Gateway response could not be decrypted", e);
        }
    }
}

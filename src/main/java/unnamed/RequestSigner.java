package unnamed;

import ir.dradevo.kilid.service.exception.GetEntryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Signs requests with the device key ("pushe" in the Android key store) and encrypts request
 * bodies. A signature is SHA256withRSA over "path\nsequence\nbody" (UTF-8), sent in Base64.
 * The Signature a call carries as its tag (unlocked by the biometric prompt) is used as given;
 * without one the key is read from the key store. With no key yet nothing is signed (null).
 */
public class RequestSigner {

    private static final SecureRandom RANDOM = new SecureRandom();

    public String sign(String path, String body, String sequence, Signature signature) throws InvalidKeyException {
        Signature signer = signerFor(signature);
        if (signer == null) {
            return null;
        }
        try {
            signer.update(signedText(path, sequence, body).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (SignatureException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Like sign, with "path\nsequence\ntext\n" followed by the bytes of the uploaded file, if any.
     */
    public String signMultipart(String path, String text, String sequence, File file, Signature signature) throws InvalidKeyException {
        Signature signer = signerFor(signature);
        if (signer == null) {
            return null;
        }
        try {
            signer.update((signedText(path, sequence, text) + "\n").getBytes(StandardCharsets.UTF_8));
            if (file != null && file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        signer.update(buffer, 0, read);
                    }
                }
            }
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (SignatureException | IOException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Encrypts for the server: "encryptedKey:iv:cipherText" (Base64 each), the key and cipher as
     * in the /gateway envelope (see GatewayCipher).
     */
    public String encrypt(String text) throws InvalidKeyException {
        try {
            byte[] key = new byte[32];
            byte[] iv = new byte[12];
            RANDOM.nextBytes(key);
            RANDOM.nextBytes(iv);
            byte[] cipherText = CipherUtil.encrypt(key, iv, (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            Base64.Encoder encoder = Base64.getEncoder();
            return encoder.encodeToString(GatewayCipher.encryptKey(key)) + ":" + encoder.encodeToString(iv) + ":"
                    + encoder.encodeToString(cipherText);
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Encrypts with the device's own AES key ("EncryptionKey", see KeyStoreHelper.getCipher), in
     * Base64; the IV is kept in UserInfo.lastUsedIv.
     */
    public String encryptWithCipherKey(String text) throws InvalidKeyException {
        Cipher cipher = KeyStoreHelper.getCipher(Cipher.ENCRYPT_MODE);
        if (cipher == null) {
            throw new InvalidKeyException("No EncryptionKey in the key store");
        }
        try {
            return Base64.getEncoder().encodeToString(cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException(e);
        }
    }

    private static String signedText(String path, String sequence, String body) {
        return path + "\n" + sequence + "\n" + (body == null ? "" : body);
    }

    private static Signature signerFor(Signature signature) throws InvalidKeyException {
        if (signature != null) {
            return signature;
        }
        PrivateKey privateKey;
        try {
            privateKey = KeyStoreHelper.getPushePrivateKey();
        } catch (Exception e) {
            // An unreadable entry is not fatal; a key store that cannot be loaded is.
            boolean unreadableEntry = e instanceof UnrecoverableKeyException || e instanceof UnrecoverableEntryException
                    || e instanceof ClassCastException;
            throw new GetEntryException(e, !unreadableEntry);
        }
        if (privateKey == null) {
            return null;
        }
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(privateKey);
            return signer;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package unnamed;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the /gateway envelope: a fresh AES-256 key encrypts {"path","method","body"} with
 * AES/GCM, and the key travels RSA-OAEP (SHA-256, MGF1 SHA-256) encrypted with the server's public
 * key from the configs (UserInfo.publicKey, X.509 SubjectPublicKeyInfo in Base64, PEM armour
 * allowed).
 */
public final class GatewayCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private GatewayCipher() {
    }

    /**
     * Returns "encryptedKey", "iv" and "encryptedRequest" (all Base64), plus "key": the bare AES
     * key, which the caller keeps to decrypt the reply and never sends.
     */
    public static Map<String, String> encryptBody(String body, String path, String method) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, JSONException {
        JSONObject payload = new JSONObject();
        payload.put("path", path);
        payload.put("method", method);
        payload.put("body", body == null ? JSONObject.NULL : body);

        byte[] key = new byte[32];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(iv);

        byte[] encryptedRequest = CipherUtil.encrypt(key, iv, payload.toString().getBytes(StandardCharsets.UTF_8));

        Base64.Encoder encoder = Base64.getEncoder();
        Map<String, String> envelope = new LinkedHashMap<>();
        envelope.put("key", encoder.encodeToString(key));
        envelope.put("encryptedKey", encoder.encodeToString(encryptKey(key)));
        envelope.put("iv", encoder.encodeToString(iv));
        envelope.put("encryptedRequest", encoder.encodeToString(encryptedRequest));
        return envelope;
    }

    /**
     * RSA-OAEP with the server's public key.
     */
    public static byte[] encryptKey(byte[] key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey(), new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        try {
            return cipher.doFinal(key);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            // Not raised for a 32-byte key and a 2048-bit or larger RSA key.
            throw new IllegalStateException(e);
        }
    }

    public static PublicKey serverPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        String publicKey = UserInfo.getPublicKey();
        if (publicKey == null) {
            throw new InvalidKeyException("No server public key in the configs");
        }
        String base64 = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException(e);
        }
    }
}

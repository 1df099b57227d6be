// Stand-in for the bank's API server: its keys and the cryptography the app's network layer uses
// (unnamed.GatewayCipher, RequestSigner, CipherUtil and the DecryptionInterceptor).
//
// - The server's RSA key pair is made at start; the public half goes out in the configs
//   (identity.publicKey, X.509 SubjectPublicKeyInfo in Base64).
// - /gateway envelope: {"encryptedKey","iv","encryptedRequest"}; the AES-256 key is RSA-OAEP
//   (SHA-256, MGF1 SHA-256) with the server's key, the request {"path","method","body"} is AES/GCM
//   (128-bit tag). The reply is {"encryptedResponse","iv"}, AES/GCM with the same key.
// - "encrypted" bodies: {"encrypted":"encryptedKey:iv:cipherText"}, the same ciphers.
// - Request signatures: SHA256withRSA with the device key, Base64.
package ir.ba24.bankserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Crypto {
    static final SecureRandom RANDOM = new SecureRandom();

    private final KeyPair serverKeys;

    Crypto() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, RANDOM);
            serverKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key the server signs the certificates it issues with. */
    java.security.PrivateKey privateKey() {
        return serverKeys.getPrivate();
    }

    /** The server's public key as the configs carry it. */
    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded());
    }

    /** A decrypted /gateway request: the AES key (Base64, as the app keeps it) and the inner request. */
    record Envelope(String key, String path, String method, String body) {
    }

    Envelope openEnvelope(String envelopeJson) {
        try {
            JsonObject envelope = JsonParser.parseString(envelopeJson).getAsJsonObject();
            byte[] key = unwrapKey(string(envelope, "encryptedKey"));
            String plain = aesDecrypt(key, string(envelope, "iv"), string(envelope, "encryptedRequest"));
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            JsonElement body = request.get("body");
            return new Envelope(Base64.getEncoder().encodeToString(key), string(request, "path"),
                    string(request, "method"), body == null || body.isJsonNull() ? null : body.getAsString());
        } catch (RuntimeException | GeneralSecurityException e) {
            throw ApiError.badRequest("The gateway envelope could not be opened");
        }
    }

    /** The reply to a /gateway request, encrypted with the request's key. */
    static String sealReply(String keyBase64, String json) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(keyBase64), "AES"),
                    new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // DecryptionInterceptor only decrypts bodies that begin exactly with {"encryptedResponse":
            JsonObject reply = new JsonObject();
            reply.addProperty("encryptedResponse", Base64.getEncoder().encodeToString(sealed));
            reply.addProperty("iv", Base64.getEncoder().encodeToString(iv));
            return reply.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an "encrypted" body value, "encryptedKey:iv:cipherText". */
    String decryptField(String value) {
        String[] parts = value.split(":");
        if (parts.length != 3) {
            throw ApiError.badRequest("The encrypted body is malformed");
        }
        try {
            return aesDecrypt(unwrapKey(parts[0]), parts[1], parts[2]);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw ApiError.badRequest("The encrypted body could not be decrypted");
        }
    }

    private byte[] unwrapKey(String encryptedKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        return cipher.doFinal(Base64.getDecoder().decode(encryptedKey));
    }

    private static String aesDecrypt(byte[] key, String iv, String cipherText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Base64.getDecoder().decode(iv)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    /**
     * Reads a device public key as the app sends it: PEM (possibly followed by the national id, as
     * PublicKeyWrapper writes it), bare Base64 of the X.509 encoding, or Base64 of a PEM.
     */
    static PublicKey parsePublicKey(String text) {
        if (text == null || text.isBlank()) {
            throw ApiError.badRequest("No public key");
        }
        String value = text.trim();
        int begin = value.indexOf("-----BEGIN PUBLIC KEY-----");
        if (begin >= 0) {
            int end = value.indexOf("-----END PUBLIC KEY-----", begin);
            if (end < 0) {
                throw ApiError.badRequest("The public key is malformed");
            }
            value = value.substring(begin + "-----BEGIN PUBLIC KEY-----".length(), end);
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(value.replaceAll("\\s", ""));
            String decoded = new String(bytes, StandardCharsets.US_ASCII);
            if (decoded.contains("-----BEGIN PUBLIC KEY-----")) {
                return parsePublicKey(decoded);
            }
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw ApiError.badRequest("The public key is malformed");
        }
    }

    /**
     * Checks a SHA256withRSA signature (Base64) over one of the given texts, each followed by the
     * optional extra bytes (the file of a signed upload).
     */
    static boolean verify(PublicKey key, String signature, List<String> texts, byte[] extra) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.getMimeDecoder().decode(signature.trim());
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (String text : texts) {
            try {
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(key);
                verifier.update(text.getBytes(StandardCharsets.UTF_8));
                if (extra != null) {
                    verifier.update(extra);
                }
                if (verifier.verify(signatureBytes)) {
                    return true;
                }
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
        return false;
    }

    static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            throw ApiError.badRequest("Missing " + name);
        }
        return element.getAsString();
    }
}

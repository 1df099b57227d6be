/*
 * Creates and uses keys held in the Android Keystore under four aliases. Two RSA pairs
 * ("ChakadKey" and "PasswordKey") are made with KeyPairGeneratorSpec, one RSA signing pair is made
 * under "pushe", and one AES/CBC key under "EncryptionKey". Each create method checks its alias
 * first, so an existing key survives, and drops any exception. getCipher works with saveIv and
 * getIv: encrypt mode stores the new IV as hex through UserInfo, and decrypt mode reads it back.
 * decrypt and encrypt stream Base64 or hex input through a cipher, while the key getters rethrow
 * checked exceptions unchecked through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public abstract class KeyStoreHelper {
    public static void createChakadKeyPair(Context context) {
        try {
            // Returns early when the alias already exists, so repeated calls keep the first pair
            // instead of replacing it.
            if (getKeyStore().containsAlias("ChakadKey")) {
                return;
            }

            Calendar now = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid from now to ten years later, with serial number
            // 1 and a fixed subject.
            end.add(Calendar.YEAR, 10);

            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias("ChakadKey")
                    .setSubject(new X500Principal("CN=App, O=Exampleco"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(now.getTime())
                    .setEndDate(end.getTime());

            builder.setKeySize(2048);
            builder.setKeyType("RSA");

            // Naming the "AndroidKeyStore" provider puts the pair into the keystore under the
            // spec's alias. The returned KeyPair is not kept, since the getters read the keys back
            // by alias.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(builder.build());

            // Any failure here is dropped, so callers learn of a missing key only when a getter
            // later returns null or throws.
            generator.generateKeyPair();
        } catch (Exception e) {
        }
    }

    /**
     * The device key ("pushe") that signs the app's requests and its logins: a 2048-bit RSA pair
     * for SHA256withRSA, made only when the alias is absent, so the registered key is kept.
     * Failures are dropped, as for the other keys.
     */
    public static void createPusheKeyPair() {
        try {
            if (getKeyStore().containsAlias("pushe")) {
                return;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(
                    new KeyGenParameterSpec.Builder("pushe", KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setKeySize(2048)
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .build());
            generator.generateKeyPair();
        } catch (Exception e) {
        }
    }

    public static Cipher getCipher(int operationMode) {
        Cipher cipher = null;
        try {
            // The transformation must match the CBC block mode and PKCS7 padding the key was
            // created with in createEncryptionKey, or init fails.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            Key key = getKeyStore().getKey("EncryptionKey", null);

            // A missing "EncryptionKey" returns null before any init.
            if (key == null) {
                return null;
            }
            // In encrypt mode the keystore picks a random IV, which is saved at once as the IV
            // later decrypt-mode ciphers will use.
            if (operationMode == Cipher.ENCRYPT_MODE) {
                cipher.init(operationMode, key);
                saveIv(cipher.getIV());
            } else {
                // Decrypt mode reuses the IV saved by the latest encrypt-mode call. When none is
                // stored, getIv returns null, the IvParameterSpec constructor throws, and the
                // method returns null from the catch.
                byte[] iv = getIv();
                cipher.init(operationMode, key, new IvParameterSpec(iv));
            }
        } catch (Exception e) {
            // Every failure, including a bad algorithm or init error, yields null, so callers must
            // check the result.
            return null;
        }
        return cipher;
    }

    public static void createEncryptionKey(Context context) {
        try {
            if (getKeyStore().containsAlias("EncryptionKey")) {
                return;
            }

            Calendar now = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 10);
            // Restricts the AES key to CBC with PKCS7 padding, matching the transformation
            // getCipher requests.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("EncryptionKey",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();

        } catch (Exception e) {
        }
    }

    public static void createPasswordKey(Context context) {
        try {
            if (getKeyStore().containsAlias("PasswordKey")) {
                return;
            }

            Calendar now = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 10);

            // Same shape as the "ChakadKey" pair, under the "PasswordKey" alias whose private key
            // getPasswordCipher uses.
            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias("PasswordKey")
                    .setSubject(new X500Principal("CN=App, O=Exampleco"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(now.getTime())
                    .setEndDate(end.getTime());

            builder.setKeySize(2048);
            builder.setKeyType("RSA");

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(builder.build());

            generator.generateKeyPair();

        } catch (Exception e) {
        }
    }

    /**
     * Upper-case digits, so bytesToHex output is upper case, while hexToBytes accepts either case.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two hex characters per byte, high nibble first; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] toBeConverted) {
        StringBuilder sb = new StringBuilder(2 * toBeConverted.length);
        byte[] b = toBeConverted;
        int i = 0;
        int length = b.length;
        while (i < length) {
            byte aB = b[i];
            // Masking after the shift removes the sign extension of negative bytes. For 0xAF, the
            // byte is -81, -81 >> 4 is -6, and -6 & 0xF is 10, which gives 'A'; the low nibble
            // then gives 'F'.
            sb.append(HEX_DIGITS[(aB >> 4) & 0xF]);
            sb.append(HEX_DIGITS[aB & 15]);
            ++i;
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String stringToBeConverted) {
        int len = stringToBeConverted.length();
        // Odd lengths are rejected before the loop, which keeps the second charAt inside the
        // string.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + stringToBeConverted);
        } else {
            byte[] out = new byte[len / 2];
            int i = 0;

            // i advances twice per pass, once by ++i inside and once in the loop header, so each
            // pass consumes one pair. For "1F", h = 1 and l = 15, giving byte 31.
            for (int outIndex = 0; i < len; ++i) {
                int h = hexDigitValue(stringToBeConverted.charAt(i));
                ++i;
                int l = hexDigitValue(stringToBeConverted.charAt(i));
                if (h != -1 && l != -1) {
                    out[outIndex++] = (byte) (h * 16 + l);
                } else {
                    throw new IllegalArgumentException("contains illegal character for hexBinary: " + stringToBeConverted);
                }
            }

            return out;
        }
    }

    /**
     * 'A' - 7 - 48 is 10 and 'a' - 87 is 10, so both cases map A to F onto 10 to 15. Any other
     * character gives -1, which hexToBytes turns into an exception.
     */
    public static int hexDigitValue(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - 48;
        } else if ('A' <= ch && ch <= 'F') {
            return ch - 7 - 48;
        } else {
            return 'a' <= ch && ch <= 'f' ? ch - 87 : -1;
        }
    }

    /**
     * Returns null when no IV has been stored.
     */
    public static byte[] getIv() {
        String s = UserInfo.getLastUsedIv();
        if (s != null) {
            return hexToBytes(s);
        }
        return null;
    }

    public static void saveIv(byte[] iv) {
        String s = bytesToHex(iv);
        UserInfo.setLastUsedIv(s);
    }

    /**
     * Base64-decodes the input and reads the plain bytes through the cipher one at a time, then
     * decodes them as UTF-8. With no cipher given, it uses getPasswordCipher's RSA decryption. Any
     * failure returns null.
     */
    public static String decrypt(Cipher cipher, String encryptedTest) {
        try {
            if (cipher == null) {
                cipher = getPasswordCipher();
            }
            byte[] bytes = Base64.decode(encryptedTest, Base64.DEFAULT);
            CipherInputStream ciphertextInputStream = new CipherInputStream(new ByteArrayInputStream(bytes), cipher);
            ArrayList<Byte> ciphertextBytes = new ArrayList<>();

            int nextByte;
            while ((nextByte = ciphertextInputStream.read()) != -1) {
                ciphertextBytes.add((byte) nextByte);
            }

            byte[] ciphertextBytesArr = new byte[ciphertextBytes.size()];
            for (int i = 0; i < ciphertextBytesArr.length; i++) {
                ciphertextBytesArr[i] = ciphertextBytes.get(i);
            }

            String res = new String(ciphertextBytesArr, 0, ciphertextBytesArr.length, "UTF-8");

            return res;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Hex-decodes the input and reads it through the given cipher, or through
     * getCipher(Cipher.DECRYPT_MODE) when none is given. The output is decoded with the platform
     * default charset, and any failure returns null.
     */
    public static String encrypt(Cipher cipher, String input) {
        try {
            if (cipher == null) {
                cipher = getCipher(Cipher.DECRYPT_MODE);
            }
            byte[] bytes = hexToBytes(input);
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(bytes), cipher);
            ArrayList<Byte> fileContent = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                fileContent.add((byte) nextByte);
            }

            cipherInputStream.close();
            byte[] fileContentArr = new byte[fileContent.size()];
            for (int i = 0; i < fileContent.size(); i++) {
                fileContentArr[i] = (byte) fileContent.get(i);
            }

            return new String(fileContentArr, Charset.defaultCharset());
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Each call makes and loads a new instance; load(null) must run before the AndroidKeyStore
     * instance can be queried.
     */
    public static KeyStore getKeyStore() throws java.io.IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    public static PublicKey getChakadPublicKey() throws java.io.IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // A missing alias makes getCertificate return null and this call throw
        // NullPointerException.
        return getKeyStore().getCertificate("ChakadKey").getPublicKey();
    }

    /**
     * RSA/ECB/PKCS1 decryption with the "PasswordKey" private key. If the key is missing, init
     * fails and the method returns null.
     */
    public static Cipher getPasswordCipher() {
        try {
            PrivateKey privateKey = (PrivateKey) getKeyStore().getKey("PasswordKey", null);
            Cipher inputCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA + "/"
                            + KeyProperties.BLOCK_MODE_ECB + "/"
                            + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
            inputCipher.init(Cipher.DECRYPT_MODE, privateKey);
            return inputCipher;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A missing alias returns null; checked keystore exceptions are rethrown unchecked.
     */
    public static PrivateKey getChakadPrivateKey() {
        try {
            return (PrivateKey) getKeyStore().getKey("ChakadKey", null);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static PrivateKey getPushePrivateKey() {
        try {
            // Branches on whether the KESHAVARZI flavor's name equals "ayande". That branch reads
            // the whole entry and returns null for an absent alias; the other path casts getKey's
            // result, which is also null for a missing alias.
            if ("ayande".equals(AppFlavor.Flavor.KESHAVARZI.getFlavorName())) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry("pushe", null);
                if (privateKeyEntry == null) {
                    return null;
                }
                return privateKeyEntry.getPrivateKey();
            }
            return (PrivateKey)(getKeyStore().getKey("pushe", null));
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static PublicKey getPushePublicKey() {
        try {
            if ("ayande".equals(AppFlavor.Flavor.KESHAVARZI.getFlavorName())) {
                // A missing entry here throws NullPointerException, which the catch rethrows; the
                // other path fails the same way on a null certificate.
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry("pushe", null);
                return privateKeyEntry.getCertificate().getPublicKey();
            }
            return getKeyStore().getCertificate("pushe").getPublicKey();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /** The device key's public half: its X.509 encoding in Base64, on one line. */
    public static String getPublicKeyPure() {
        return Base64.encodeToString(getPushePublicKey().getEncoded(), Base64.NO_WRAP);
    }

    public static String getEncodedPublicKey() {
        // Passes the PEM text from getPemPublicKey, not the raw key bytes, to Codec.encode; an
        // empty string from a failure there flows through unchanged.
        return Codec.encode(getPemPublicKey());
    }

    public static String getPemPublicKey() {
        try {
            // Base64.DEFAULT wraps lines and ends with a newline, so the END marker starts its own
            // line. Any failure yields an empty string instead of an exception.
            return "-----BEGIN PUBLIC KEY-----\n" + Base64.encodeToString(getPushePublicKey().getEncoded(), Base64.DEFAULT) + "-----END PUBLIC KEY-----\n";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getEncodedPublicKeyDigest() {
        // The digest is taken over the encoded PEM text from getEncodedPublicKey, not over the key
        // bytes.
        return Codec.digest(getEncodedPublicKey());
    }

    public static void deleteKeys() {
        try {
            // Only the "pushe" and "ChakadKey" entries are removed, and "EncryptionKey" and
            // "PasswordKey" remain. An exception on the first deletion skips the second.
            getKeyStore().deleteEntry("pushe");
            getKeyStore().deleteEntry("ChakadKey");
        } catch (Exception e) {
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need no throws clause.
        // The return type lets them write throw sneakyThrow(e) so the compiler treats the branch
        // as ending.
        throw (T) thrown;
    }
}

package ir.ba24.key.phone;

import android.security.keystore.KeyGenParameterSpec;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * The device key store's key generation ("AndroidKeyStore" RSA key pairs), which the JVM lacks: a
 * pair made by the JVM and kept in the device's key store (ir.ba24.key.DeviceKeyStore) under the
 * alias its KeyGenParameterSpec names, with a self-signed certificate as a device makes.
 */
public final class DeviceKeys extends KeyPairGeneratorSpi {
    private String alias;
    private int keySize = 2048;

    /** Adds key generation to the device key store set up by Device.setUp(). */
    static void install() {
        Security.getProvider("AndroidKeyStore").put("KeyPairGenerator.RSA", DeviceKeys.class.getName());
    }

    @Override
    public void initialize(int keySize, SecureRandom random) {
        this.keySize = keySize;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        alias = spec.getKeystoreAlias();
        if (spec.getKeySize() > 0) {
            keySize = spec.getKeySize();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            rsa.initialize(keySize);
            KeyPair pair = rsa.generateKeyPair();
            X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
            X500Principal name = new X500Principal("CN=" + alias);
            certificate.setSerialNumber(BigInteger.ONE);
            certificate.setIssuerDN(name);
            certificate.setSubjectDN(name);
            certificate.setNotBefore(new Date());
            certificate.setNotAfter(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
            certificate.setPublicKey(pair.getPublic());
            certificate.setSignatureAlgorithm("SHA256withRSA");
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            store.setKeyEntry(alias, pair.getPrivate(), null, new Certificate[]{certificate.generate(pair.getPrivate())});
            return pair;
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

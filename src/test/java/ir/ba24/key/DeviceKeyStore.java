/*
 * Registers a JCA Provider named "AndroidKeyStore" that offers a KeyStore and an RSA
 * KeyPairGenerator, so code asking for them by that name works on the plain JVM under Robolectric.
 * install must run first. It creates the static PKCS12 store that both Generator and Spi read and
 * write, so every KeyStore instance of this provider sees the same entries. Generator takes the
 * alias, size, subject, serial and validity from the Android spec given to initialize. It then
 * makes an RSA pair and files the private key with a self-signed certificate under that alias. Spi
 * forwards each KeyStore operation to the shared store.
 */
package ir.ba24.key;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * The device's key store ("AndroidKeyStore"), which the JVM under Robolectric lacks: an empty
 * in-memory store, as on a device where the app has made no key yet. Its RSA key pair generator
 * (KeyGenParameterSpec or KeyPairGeneratorSpec) makes the pair under the spec's alias with a
 * self-signed certificate, as the device's key store does.
 */
final class DeviceKeyStore extends Provider {
    /**
     * This single password guards every entry. The Spi ignores any password a caller passes, so a
     * key reads back whatever password is given.
     */
    private static final char[] PASSWORD = "device".toCharArray();
    /**
     * Shared by every Spi and Generator instance; it is null until install runs, so any use before
     * that fails.
     */
    private static KeyStore store;

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the device key store");
        // The Service subclasses override newInstance to construct the SPI classes directly,
        // instead of leaving the framework to instantiate them by reflection from the class name.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Spi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Spi();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** Installs the provider with an empty store. */
    static void install() throws Exception {
        // Each install replaces the store with a new empty one, so entries made in one test do not
        // carry into the next.
        store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        // The provider is added only once per JVM. Later installs reuse it, and because Spi and
        // Generator read the static field, they pick up the new store.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * These defaults apply when only initialize(int) is used: the certificate gets the subject
         * CN=fake, serial 1, and validity from construction to 365 × 24 × 3600 × 1000 ms later,
         * that is 365 days.
         */
        private int keySize = 2048;
        private X500Principal subject = new X500Principal("CN=fake");
        private BigInteger serial = BigInteger.ONE;
        private Date start = new Date();
        private Date end = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);

        /**
         * Changes only the size; the other settings keep their defaults or the values from an
         * earlier spec.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Both Android spec types are read the same way, and a spec size of 0 or less keeps
            // the current size, such as 2048.
            if (params instanceof KeyGenParameterSpec spec) {
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize() > 0 ? spec.getKeySize() : keySize;
                subject = spec.getCertificateSubject();
                serial = spec.getCertificateSerialNumber();
                start = spec.getCertificateNotBefore();
                end = spec.getCertificateNotAfter();
            } else if (params instanceof KeyPairGeneratorSpec spec) {
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize() > 0 ? spec.getKeySize() : keySize;
                subject = spec.getSubjectDN();
                serial = spec.getSerialNumber();
                start = spec.getStartDate();
                end = spec.getEndDate();
            } else {
                // Any other parameter type, and null, is refused here, since instanceof is false
                // for null.
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec or KeyPairGeneratorSpec is needed");
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public KeyPair generateKeyPair() {
            try {
                // The key material comes from the most preferred provider offering RSA;
                // addProvider placed this provider last in that order.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(keySize);
                KeyPair pair = rsa.generateKeyPair();
                // The certificate is self-signed: issuer and subject are the same name, and the
                // pair's own private key signs it with SHA256withRSA.
                X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
                certificate.setSerialNumber(serial);
                certificate.setIssuerDN(subject);
                certificate.setSubjectDN(subject);
                certificate.setNotBefore(start);
                certificate.setNotAfter(end);
                certificate.setPublicKey(pair.getPublic());
                certificate.setSignatureAlgorithm("SHA256withRSA");
                // The entry is written before the pair is returned, so a later lookup by alias
                // finds the private key and its one-certificate chain, and an existing entry under
                // that alias is overwritten.
                store.setKeyEntry(alias, pair.getPrivate(), PASSWORD, new Certificate[]{certificate.generate(pair.getPrivate())});
                return pair;
            } catch (Exception e) {
                // Checked failures from generation, signing or the store are rethrown unchecked,
                // because generateKeyPair declares none.
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Spi extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password)
                throws java.security.NoSuchAlgorithmException, java.security.UnrecoverableKeyException {
            try {
                // The caller's password is ignored in favour of the fixed one, and an alias that
                // is not present gives null.
                return store.getKey(alias, PASSWORD);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // call turns the store's KeyStoreException into IllegalStateException, because these
            // SPI methods declare no checked exception.
            return call(() -> store.getCertificateChain(alias));
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return call(() -> store.getCertificate(alias));
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return call(() -> store.getCreationDate(alias));
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // The key is stored under the fixed password regardless of the one given, matching
            // engineGetKey.
            store.setKeyEntry(alias, key, PASSWORD, chain);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            store.setKeyEntry(alias, key, chain);
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            store.setCertificateEntry(alias, cert);
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            store.deleteEntry(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return call(store::aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return call(() -> store.containsAlias(alias));
        }

        @Override
        public int engineSize() {
            return call(store::size);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return call(() -> store.isKeyEntry(alias));
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> store.isCertificateEntry(alias));
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return call(() -> store.getCertificateAlias(cert));
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Writing the store out is refused on every call.
            throw new UnsupportedOperationException("The device key store is not written out");
        }

        /**
         * Loading does nothing, because the content lives in the static store. KeyStore.load(null,
         * null) on this provider therefore keeps the existing entries, and a given stream is not
         * read.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        /**
         * Wraps a store operation that may throw KeyStoreException, so that call can take it as a
         * lambda or method reference.
         */
        private interface StoreCall<T> {
            T run() throws KeyStoreException;
        }

        private static <T> T call(StoreCall<T> call) {
            try {
                return call.run();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Builds an OkHttp client builder whose TLS setup uses trust managers made from a chosen set of
 * certificates. The constructor concatenates certificate files from the app's files directory and
 * raw resources into one stream and parses it as X.509. It stores every certificate in an
 * in-memory key store, derives trust managers from that store, wraps each X509 one and initialises
 * a TLS SSLContext with them. The resulting builder is exposed through getClientBuilder.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class SslConfig {
   public final Context context;
   public final OkHttpClient.Builder clientBuilder;

   public SslConfig(Context context, List certificates) {
      super();
      this.context = context;

      X509TrustManagerWrapper[] trustManagers;
      SSLSocketFactory sslSocketFactory;
      try {
         // The combined stream is closed once parsing ends, whether or not parsing succeeded;
         // closing a SequenceInputStream closes the sources it still holds, and close errors are
         // ignored.
         InputStream certificateStream = this.openCertificateStreams(certificates);
         try {
            trustManagers = this.createTrustManagers(certificateStream);
         } finally {
            try {
               certificateStream.close();
            } catch (IOException e) {
            }
         }

         SSLContext sslContext = SSLContext.getInstance("TLS");
         // No key managers are given, so no client certificate is offered, and the default random
         // source is used.
         sslContext.init(null, trustManagers, null);
         sslSocketFactory = sslContext.getSocketFactory();
      } catch (GeneralSecurityException e) {
         // Security failures become unchecked exceptions; the IllegalArgumentException for an
         // empty certificate set is not a GeneralSecurityException and passes through unchanged.
         throw new RuntimeException(e);
      }

      // The first entry of the wrapped array is the trust manager paired with the socket factory.
      clientBuilder = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManagers[0]);
   }

   public final KeyStore createKeyStore(char[] keyPass) throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
      try {
         KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
         // Loading with a null stream creates an empty key store; an IOException is not expected
         // here, so it is rethrown as an AssertionError.
         ks.load(null, keyPass);
         return ks;
      } catch (IOException e) {
         throw new AssertionError(e);
      }
   }

   public final X509TrustManagerWrapper[] createTrustManagers(InputStream certificates) throws KeyStoreException,
           NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      // One stream may hold several certificates back to back, and all of them are read.
      Collection<?> certificateCollection = certificateFactory.generateCertificates(certificates);
      if (certificateCollection.isEmpty()) {
         throw new IllegalArgumentException("expected non-empty set of trusted certificates");
      } else {
         char[] keyPass = "password".toCharArray();
         KeyStore keyStore = createKeyStore(keyPass);

         int count = 0;
         for (Object certificate : certificateCollection) {
            // Aliases are "0", "1" and so on in parse order, so each certificate gets its own
            // entry.
            keyStore.setCertificateEntry(Integer.toString(count++), (Certificate) certificate);
         }

         KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
         keyManagerFactory.init(keyStore, keyPass);

         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         trustManagerFactory.init(keyStore);
         TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

         // The wrapped array keeps the original indices, and entries that are not X509TrustManager
         // stay null.
         X509TrustManagerWrapper[] wrappedTrustManagers = new X509TrustManagerWrapper[trustManagers.length];
         for (int index = 0; index < trustManagers.length; ++index) {
            TrustManager trustManager = trustManagers[index];
            if (!(trustManager instanceof X509TrustManager)) {
               continue;
            }
            wrappedTrustManagers[index] = new X509TrustManagerWrapper((X509TrustManager) trustManager);
         }
         return wrappedTrustManagers;
      }
   }

   public final InputStream openCertificateStreams(List rawCertificates) {
      Vector certificates = new Vector();

      try {
         File certificatesDir = new File(this.context.getFilesDir(), "/certificates/");
         // listFiles returns null when the directory does not exist, which leaves only the raw
         // resources.
         File[] files = certificatesDir.listFiles();
         if (files != null) {
            for (File file : files) {
               // Only files named with the certificate_ prefix that can be read and are accepted
               // by CertificateValidator are used.
               if (!file.getName().startsWith("certificate_")) {
                  continue;
               }
               byte[] certificateData = this.readFile(file);
               if (certificateData == null) {
                  continue;
               }
               if (!CertificateValidator.isValid(certificateData)) {
                  continue;
               }
               // The bytes read for validation are not reused; the file is opened again as a new
               // stream for the sequence.
               certificates.add(new FileInputStream(new File(this.context.getFilesDir() + "/certificates/", file.getName())));
            }
         }
      } catch (FileNotFoundException e) {
      }

      // If opening a file fails, the directory scan stops there; streams already added are kept
      // and raw resources are still appended.
      if (rawCertificates != null && !rawCertificates.isEmpty()) {
         // Each entry is a raw resource id, and null ids are skipped.
         for (Integer rawResId : (List<Integer>) rawCertificates) {
            if (rawResId == null) {
               continue;
            }
            InputStream rawStream = this.context.getResources().openRawResource(rawResId.intValue());
            certificates.add(rawStream);
         }
      }

      // Streams are read one after another in the order added, directory files first.
      return new SequenceInputStream(certificates.elements());
   }

   public OkHttpClient.Builder getClientBuilder() {
      return this.clientBuilder;
   }

   public byte[] readFile(File file) {
      byte[] buffer = null;
      try {
         // Returns null only when opening the file fails; the buffer is sized to the whole file
         // and filled by one read call.
         FileInputStream inputStream = new FileInputStream(file);
         buffer = new byte[(int) file.length()];
         inputStream.read(buffer);
         inputStream.close();
      } catch (IOException e) {
      }
      return buffer;
   }
}

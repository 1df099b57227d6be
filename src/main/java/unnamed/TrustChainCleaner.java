/*
 * Cleans a server certificate chain by handing it to Android's X509TrustManagerExtensions, which
 * returns the verified chain for the hostname. A certificate failure is reported as
 * SSLPeerUnverifiedException, with the original exception as its cause. sneakyThrow lets that and
 * any other throwable leave clean without a throws clause. Companion.create returns null when the
 * extensions cannot be built for the given trust manager. Equality and hash rest on the identity
 * of the wrapped trust manager.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustChainCleaner extends ChainCleaner {
   public final X509TrustManagerExtensions extensions;
   public final X509TrustManager trustManager;
   public static final TrustChainCleaner.Companion Companion = new TrustChainCleaner.Companion((ConstructorMarker)null);

   public TrustChainCleaner(X509TrustManager trustManager, X509TrustManagerExtensions x509TrustManagerExtensions) {
      NullChecks.checkNotNullParameter(trustManager, "trustManager");
      NullChecks.checkNotNullParameter(x509TrustManagerExtensions, "x509TrustManagerExtensions");
      this.trustManager = trustManager;
      this.extensions = x509TrustManagerExtensions;
   }

   @Override
   public List clean(List chain, String hostname) {
      try {
         NullChecks.checkNotNullParameter(chain, "chain");
         NullChecks.checkNotNullParameter(hostname, "hostname");
         // The list is copied into an array because checkServerTrusted takes an X509Certificate[].
         X509Certificate[] certificates = (X509Certificate[])((Collection)chain).toArray(new X509Certificate[0]);

         try {
            // The auth type passed is fixed to RSA for every chain.
            List trusted = this.extensions.checkServerTrusted(certificates, "RSA", hostname);
            NullChecks.checkNotNullExpressionValue(trusted, "x509TrustManagerExtensio\u2026ficates, \"RSA\", hostname)");
            return trusted;
         } catch (CertificateException e) {
            SSLPeerUnverifiedException unverified = new SSLPeerUnverifiedException(e.getMessage());
            unverified.initCause(e);
            throw unverified;
         }
      } catch (Throwable t) {
         // The cast in sneakyThrow is unchecked, so the original throwable, checked or not,
         // propagates unchanged. The RuntimeException return type only lets this line be written
         // as a throw.
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean equals(Object other) {
      // Reference equality on the trust manager, consistent with the identityHashCode used below.
      return other instanceof TrustChainCleaner && ((TrustChainCleaner)other).trustManager == this.trustManager;
   }

   @Override
   public int hashCode() {
      return System.identityHashCode(this.trustManager);
   }

   // Rethrows any throwable, checked or not, without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class Companion {
      public Companion() {
      }

      public final TrustChainCleaner create(X509TrustManager trustManager) {
         NullChecks.checkNotNullParameter(trustManager, "trustManager");

         X509TrustManagerExtensions extensions;
         // The X509TrustManagerExtensions constructor throws IllegalArgumentException for trust
         // managers it cannot wrap; that case yields null instead of an exception.
         try {
            extensions = new X509TrustManagerExtensions(trustManager);
         } catch (IllegalArgumentException e) {
            extensions = null;
         }

         return extensions != null ? new TrustChainCleaner(trustManager, extensions) : null;
      }

      public Companion(ConstructorMarker marker) {
         this();
      }
   }
}

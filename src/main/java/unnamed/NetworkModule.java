package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentDestinationDeserializer;
import ir.dradevo.kilid.framework.data.remote.interceptor.DecryptionInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Static factories for the shared HTTP client, its Gson and the app's data store.
 */
public abstract class NetworkModule {

    public static final qo3[] delegatedProperties = {k46.h(new wp5(NetworkModule.class, "dataStore",
            "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
    public static final zz5 dataStoreDelegate =
            jl5.b("data_store", null, null, null, 14, null);
    public static final kk4 networkModule = qk4.b(false, NetworkModuleBuilder.INSTANCE, 1, null);

    public final static iy4 createClient(Context context, SessionManager sessionManager) {
        return buildClient(context, sessionManager);
    }

    public final static Gson provideGson() {

        return buildGson();

    }

    public final static iy4 buildClient(Context context, SessionManager sessionManager) {
        iy4.a builder;

        // Test builds take their builder from SslConfig, keyed by the configured tab ids; all
        // other builds use the platform trust store.
        if (AppConfig.getInstance().isTestBuild()) {
            SslConfig networkInitializer = new SslConfig(context, AppConfig.getInstance().getTabIds());
            builder = networkInitializer.getClientBuilder();
        } else {
            builder = createClientBuilder();
        }

        AppConfig appConfig = AppConfig.INSTANCE;
        oi0 cache = appConfig.getCache();
        // A null cache leaves the client without a response cache.
        if (cache != null) {
            builder.e(cache);
        }

        // Two timeouts are set here: 22000 ms (22 s) and 60000 ms (60 s).
        TimeUnit unit = TimeUnit.MILLISECONDS;
        builder.K(22000L, unit);
        builder.M(60000L, unit);

        // Interceptors see requests in the order they are added and responses in reverse, so keep
        // this sequence when inserting new ones.
        builder.a(new AuthInterceptor2(new TokenStore(context)));

        builder.a(GatewayInterceptor.addSignatureInterceptor);
        builder.a(GatewayInterceptor.timeoutInterceptor);


        builder.a(new DecryptionInterceptor());


        // The session interceptor and token authenticator are attached only when auth is enabled
        // in AppConfig.
        if (appConfig.isAuthEnabled()) {
            builder.a(new AuthInterceptor(sessionManager));
            builder.b(new TokenAuthenticator(sessionManager));
        }

        if ("release".equals(AppFlavor.BuildType.DEBUG.getValue())) {
            l53 logging = new l53(null, 1, null);
            logging.c(l53.a.BODY);
            builder.a(logging);
            builder.a(GatewayInterceptor.chuckerInterceptor);
        }

        iy4 client = builder.c();
        client.m().j(5);
        return client;
    }

    public final static iy4.a createClientBuilder() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Assumes the first trust manager is an X509 one; otherwise the cast throws and is
            // rethrown below.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            final iy4.a builder = new iy4.a();
            builder.L(sslSocketFactory, trustManager);
            builder.J((hostname, session) -> verifyHostname(hostname, session));

            return builder;
        } catch (Exception e) {
            // Any setup failure becomes unchecked and reaches the caller of buildClient.
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates to the platform's default hostname verifier.
     */
    public final static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Backed by the delegate named "data_store" for the single entry in delegatedProperties.
     */
    public final static pg1 getDataStore(Context context) {
        return (pg1) dataStoreDelegate.a(context, delegatedProperties[0]);
    }

    public final static kk4 getNetworkModule() {
        return networkModule;
    }

    /**
     * PaymentDestination needs its custom deserializer; all other types use Gson defaults.
     */
    public final static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(PaymentDestination.class, new PaymentDestinationDeserializer())
                .create();
    }

}

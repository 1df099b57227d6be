/*
 * Builds the networking stack. It assembles the OkHttpClient from TLS setup, cache, timeouts and
 * an ordered chain of interceptors; creates a Gson with a custom PaymentDestination deserializer;
 * holds a preferences DataStore delegate; and exposes the Koin module produced by
 * NetworkModuleBuilder. Client construction chooses its TLS source by the test-build flag before
 * any other settings are applied, and auth handling is added only when AppConfig enables it.
 */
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

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class NetworkModule {

    /**
     * Kotlin property metadata that the delegate's getValue requires; the entry at index 0
     * describes the dataStore property.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(NetworkModule.class, "dataStore",
            "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
    /**
     * Preferences DataStore backed by a file named "data_store", with no corruption handler and no
     * migrations. Its IO scope uses a SupervisorJob, so one failing child job does not cancel the
     * others.
     */
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> dataStoreDelegate =
            PreferenceDataStoreDelegateKt.preferencesDataStore("data_store", null, context -> CollectionsKt.emptyList(),
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
    /**
     * The false argument means definitions in this module are not created eagerly at Koin start.
     */
    public static final Module networkModule = ModuleDSLKt.module(false, NetworkModuleBuilder.INSTANCE);

    public final static OkHttpClient createClient(Context context, SessionManager sessionManager) {
        return buildClient(context, sessionManager);
    }

    public final static Gson provideGson() {

        return buildGson();

    }

    public final static OkHttpClient buildClient(Context context, SessionManager sessionManager) {
        OkHttpClient.Builder builder;

        if (AppConfig.getInstance().isTestBuild()) {
            // Test builds take their builder and TLS setup from SslConfig, using the tab ids from
            // AppConfig; other builds use platform certificate validation.
            SslConfig sslConfig = new SslConfig(context, AppConfig.getInstance().getTabIds());
            builder = sslConfig.getClientBuilder();
        } else {
            builder = createClientBuilder();
        }

        AppConfig appConfig = AppConfig.INSTANCE;
        Cache cache = appConfig.getCache();
        // The cache is optional; with none configured, responses are not cached on disk.
        if (cache != null) {
            builder.cache(cache);
        }

        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Read and write timeouts are set explicitly; the connect timeout keeps OkHttp's default.
        builder.readTimeout(22000L, unit);
        builder.writeTimeout(60000L, unit);

        // Application interceptors run in the order added on requests and in reverse on responses.
        // The token header is set first, and DecryptionInterceptor, added last here, sees
        // responses before the others do.
        builder.addInterceptor(new AuthInterceptor2(new TokenStore(context)));

        builder.addInterceptor(GatewayInterceptor.addSignatureInterceptor);
        builder.addInterceptor(GatewayInterceptor.timeoutInterceptor);


        builder.addInterceptor(new DecryptionInterceptor());


        if (appConfig.isAuthEnabled()) {
            // The authenticator runs when a response comes back 401, so token refresh happens only
            // when auth is enabled.
            builder.addInterceptor(new AuthInterceptor(sessionManager));
            builder.authenticator(new TokenAuthenticator(sessionManager));
        }

        // Full-body logging and the chucker interceptor are added only when the DEBUG build type's
        // value equals "release".
        if ("release".equals(AppFlavor.BuildType.DEBUG.getValue())) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
            builder.addInterceptor(GatewayInterceptor.chuckerInterceptor);
        }

        OkHttpClient client = builder.build();
        // Limits the client's dispatcher to five concurrent asynchronous calls; further enqueued
        // calls wait, while synchronous execute calls are not limited.
        client.dispatcher().setMaxRequests(5);
        return client;
    }

    public final static OkHttpClient.Builder createClientBuilder() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // Assumes the first trust manager is an X509TrustManager; if it is not, the cast
            // failure is rethrown below as a RuntimeException.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            // Hostname checks are delegated to the platform default verifier through
            // verifyHostname.
            builder.hostnameVerifier((hostname, session) -> verifyHostname(hostname, session));

            return builder;
        } catch (Exception e) {
            // Checked security exceptions are wrapped, so callers need no throws clause and a
            // setup failure stops client creation.
            throw new RuntimeException(e);
        }
    }

    public final static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public final static DataStore<Preferences> getDataStore(Context context) {
        // The delegate creates the DataStore on first access and returns the same instance
        // afterwards.
        return dataStoreDelegate.getValue(context, delegatedProperties[0]);
    }

    public final static Module getNetworkModule() {
        return networkModule;
    }

    public final static Gson buildGson() {
        // The custom deserializer controls how PaymentDestination values are read from JSON; other
        // types use Gson defaults.
        return new GsonBuilder()
                .registerTypeAdapter(PaymentDestination.class, new PaymentDestinationDeserializer())
                .create();
    }

}

/*
 * Given a Koin module, this fills it with the networking graph: the HTTP client, both base URLs,
 * JSON handling, two Retrofit instances, session handling, a request signer and the API
 * interfaces. Each provider object is handed the definition's scope and parameters, so it can
 * resolve what it needs from the same module when Koin first builds it.
 */
package unnamed

import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModuleBuilder : (Module) -> Unit {

    // Registers every networking dependency as a singleton of the module.
    override fun invoke(module: Module): Unit = with(module) {
        single<OkHttpClient> { ClientProvider.INSTANCE.invoke(this, it) }
        // Both base URLs are String singles, so only their qualifiers tell them apart; an unnamed
        // get<String>() matches neither.
        single<String>(named("main_base_url")) { MainBaseUrlProvider.INSTANCE.invoke(this, it) }
        single<String>(named("logger_base_url")) { LoggerBaseUrlProvider.INSTANCE.invoke(this, it) }
        single<Gson> { GsonProvider.INSTANCE.invoke(this, it) }
        single<GsonConverterFactory> { GsonConverterFactoryProvider.INSTANCE.invoke(this, it) }
        single<Retrofit>(named("main_retrofit")) { MainRetrofitProvider.INSTANCE.invoke(this, it) }
        single<Retrofit>(named("logger_retrofit")) { LoggerRetrofitProvider.INSTANCE.invoke(this, it) }
        single<ClientWrapper> { ClientWrapperProvider.INSTANCE.invoke(this, it) }

        single<SessionManager> { SessionManagerProvider.INSTANCE.invoke(this, it) }

        // GatewayInterceptor injects the signer; the API interfaces are created on the main Retrofit.
        single { RequestSigner() }
        // If the main_retrofit qualifier is renamed or missing, each of these four definitions
        // fails when first resolved, not at registration.
        single { get<Retrofit>(named("main_retrofit")).create(BankingApi::class.java) }
        single { get<Retrofit>(named("main_retrofit")).create(KilidApi::class.java) }
        single { get<Retrofit>(named("main_retrofit")).create(KilidApi3::class.java) }
        single { get<Retrofit>(named("main_retrofit")).create(RestApi::class.java) }
    }
}

package unnamed

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app's Koin modules, added by App.startKoin. */
object KilidModules {

    private val appModule = module {
        // UserInfo and SmsActivationInfo read and write the app's preferences file.
        single<SharedPreferences> { Prefs.of(androidContext()) }
        single { AppFlavor() }
        single { DataStoreManager(androidContext()) }
        single { FeatureFlags(get()) }
        single { DeveloperOptions(androidContext()) }
    }

    // NetworkModule.networkModule declares SessionManager with the HTTP client that reads it.
    fun all(): List<Module> = listOf(appModule, NetworkModule.networkModule)
}

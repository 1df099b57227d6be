package ir.dradevo.kilid.app

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/** Starts the app: Koin first (startKoin), then the app's own set-up (initialize). */
abstract class KilidApplication : AbstractApplication() {

    override fun onCreate() {
        super.onCreate()
        // The app adds its own modules in its startKoin override.
        startKoin(emptyList())
        initialize()
    }

    open fun startKoin(modules: List<Module>) {
        startKoin {
            androidContext(this@KilidApplication)
            modules(modules)
        }
    }

    open fun initialize() {
    }

    /**
     * Keeps the device's Firebase registration token in UserInfo.firebaseToken. The Firebase
     * stand-in (stubs/firebase) has no getToken() yet, so there is no token to read.
     */
    fun refreshFcmToken() {
    }

    companion object {
        @JvmStatic
        fun getInstance(): KilidApplication? = AbstractApplication.getInstanceOrNull() as KilidApplication?

        @JvmStatic
        fun getContext(): Context = AbstractApplication.getInstance()!!.applicationContext
    }
}

package ir.dradevo.kilid.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.Configs
import java.io.File
import java.util.Locale
import org.koin.core.context.GlobalContext
import unnamed.SessionManager

/**
 * The base of the app's Application: the configs fetched from the server, the locale switch for
 * the English-only screens, and the wipe of all app data.
 */
abstract class AbstractApplication : Application() {

    /** The server's Android configs, once the splash or a screen has fetched them. */
    var configs: Configs? = null

    private lateinit var defaultLocale: Locale

    override fun onCreate() {
        super.onCreate()
        instance = this
        defaultLocale = Locale.getDefault()
    }

    abstract fun registerUser(phone: String)

    fun setEnglishLocale() {
        applyLocale(Locale.ENGLISH)
    }

    /** Back to the locale the app started with. */
    fun restoreDefaultLocale() {
        applyLocale(defaultLocale)
    }

    @Suppress("DEPRECATION")
    private fun applyLocale(locale: Locale) {
        Locale.setDefault(locale)
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Removes everything the app stored: the user, the session, every preferences file, files,
     * databases and caches. The cached configs go too.
     */
    fun clearApplicationData() {
        configs = null
        UserInfo.resetUserInfo()
        GlobalContext.getOrNull()?.getOrNull<SessionManager>()?.clearSession(this)
        val dataDir = File(applicationInfo.dataDir)
        File(dataDir, "shared_prefs").list()?.forEach { name ->
            getSharedPreferences(name.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
        listOf(filesDir, cacheDir, File(dataDir, "databases"), noBackupFilesDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    companion object {
        private var instance: AbstractApplication? = null

        @JvmStatic
        fun getInstance(): AbstractApplication? = instance

        @JvmStatic
        fun getInstanceOrNull(): AbstractApplication? = instance
    }
}

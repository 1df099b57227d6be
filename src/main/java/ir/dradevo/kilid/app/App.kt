/*
 * Sets up app-wide services when the application starts: notification channels for transactions,
 * the default Realm database configuration, a crash handler for uncaught exceptions, and Koin
 * dependency injection. Channel creation is gated on AppConfig's notificationsEnabled flag, which
 * initialize and createNotificationChannels both check.
 */
package ir.dradevo.kilid.app

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import io.realm.Realm
import io.realm.RealmConfiguration
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import unnamed.CrashHandler
import unnamed.KilidModules
import unnamed.SchemaMigration
import unnamed.StringResources

internal class App: KilidApplication() {
    override fun initialize() {
        if (AppConfig.getInstance().notificationsEnabled) {
            createNotificationChannels()
        }
        // Realm must be initialized with a context before a configuration is built or set as
        // default.
        Realm.init(this)
        // When the schema version stored on the device is lower than 3, Realm runs SchemaMigration
        // on open, so raising this number needs a matching migration step.
        val config = RealmConfiguration.Builder()
                .schemaVersion(3L)
                .migration(SchemaMigration())
                .build()
        Realm.setDefaultConfiguration(config)
    }

    fun createNotificationChannels() {
        if (!AppConfig.getInstance().notificationsEnabled) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // Channels and channel groups exist only from API 26, so older devices return here with
        // nothing created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // register notification groups
        if (notificationManager.getNotificationChannelGroup("transaction") == null) {
            notificationManager.createNotificationChannelGroup(
                    NotificationChannelGroup("transaction",
                            getString(StringResources.transaction_notification_group_name)))
        }
        val removalChannel = notificationManager.getNotificationChannel("removal")
        val depositChannel = notificationManager.getNotificationChannel("deposit")

        // If either channel is missing, both are created again; on Android, re-creating an
        // existing channel id keeps the importance the user set.
        if (removalChannel == null || depositChannel == null) {
            val removal = NotificationChannel("removal",
                    getString(StringResources.removal_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT).apply {
                group = "transaction"
            }

            val deposit = NotificationChannel("deposit",
                    getString(StringResources.deposit_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT).apply {
                group = "transaction"
            }

            notificationManager.createNotificationChannel(removal)
            notificationManager.createNotificationChannel(deposit)
        }
    }


    override fun onCreate() {
        super.onCreate()
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Installs CrashHandler only if the current default handler is not already one.
        if (defaultHandler !is CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        }
    }

    override fun registerUser(phone: String) {
        UserInfo.nextSequenceNumber()
    }

    override fun startKoin(modules: List<Module>) {
        startKoin {
            androidContext(this@App)
            // Adds KilidModules.all() after the passed modules in one combined list.
            this.modules(modules + KilidModules.all())
        }
    }

    companion object
}

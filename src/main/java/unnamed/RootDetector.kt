package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import ir.dradevo.kilid.app.AppConfig
import java.io.File

/**
 * Signs that the device is rooted: an su binary, a build signed with test keys, a root manager
 * app, or a system partition mounted writable. Nothing is checked when the config turns the root
 * check off.
 */
object RootDetector {

    class Result(val isRooted: Boolean)

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
        "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk",
    )

    private val rootApps = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
        "com.noshufou.android.su", "com.thirdparty.superuser", "com.yellowes.su",
    )

    private val systemPaths = setOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin")

    @JvmStatic
    fun check(context: Context, config: AppConfig.DeviceCheckConfig): Result =
        Result(config.checkRoot && (hasSuBinary() || hasTestKeys() || hasRootApp(context) || hasWritableSystemPath()))

    private fun hasSuBinary(): Boolean = suPaths.any { File(it).exists() }

    private fun hasTestKeys(): Boolean = Build.TAGS?.contains("test-keys") == true

    private fun hasRootApp(context: Context): Boolean = rootApps.any {
        try {
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** A system mount point whose options in /proc/mounts include rw. */
    private fun hasWritableSystemPath(): Boolean {
        val mounts = File("/proc/mounts")
        if (!mounts.canRead()) return false
        return try {
            mounts.readLines().any { line ->
                val fields = line.split(" ")
                fields.size > 3 && fields[1] in systemPaths && "rw" in fields[3].split(",")
            }
        } catch (e: java.io.IOException) {
            false
        }
    }
}

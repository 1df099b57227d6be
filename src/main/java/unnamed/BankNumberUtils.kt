package unnamed

import ir.dradevo.kilid.BuildConfig

/** The app's helpers for bank numbers, amounts and the build. */
object BankNumberUtils {

    /** The build number, sent with every request as the "version" header. */
    @JvmStatic
    fun getAppVersion(): String = BuildConfig.VERSION_CODE.toString()
}

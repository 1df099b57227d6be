package unnamed

import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AbstractApplication

/** The app's helpers for bank numbers, amounts and the build. */
object BankNumberUtils {

    /** The build number, sent with every request as the "version" header. */
    @JvmStatic
    fun getAppVersion(): String = BuildConfig.VERSION_CODE.toString()

    /** The title of the update dialog. */
    @JvmStatic
    fun getTitleText(): String = AbstractApplication.getInstance()!!.getString(R.string.update_dialog_title)
}

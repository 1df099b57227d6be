package unnamed

import android.content.Context
import ir.dradevo.kilid.app.AppConfig

/** The device checks (root, emulator, developer mode) for a screen that shows the user's files. */
object SecurityGuard {
    class Result(private val failed: Boolean) {
        /** True when a check failed: the screen closes. */
        fun getResult(): Boolean = failed
    }

    @JvmStatic fun evaluate(context: Context, vtm: Boolean): Result =
        Result(DeviceSecurity.check(context, AppConfig.getRootCheckConfig()).first)
}

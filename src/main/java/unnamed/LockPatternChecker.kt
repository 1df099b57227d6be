package unnamed

import android.content.Context
import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** Whether the user has drawn the app's lock pattern (kept as UserInfo.pattern). */
class LockPatternChecker(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun hasPattern(): Boolean = !UserInfo.pattern.isNullOrEmpty()
}

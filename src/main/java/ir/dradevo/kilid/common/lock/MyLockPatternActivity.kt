package ir.dradevo.kilid.common.lock

import android.content.Context
import haibison.android.lockpattern.LockPatternActivity
import unnamed.LocaleContextWrapper

class MyLockPatternActivity : LockPatternActivity() {

    /**
     * Every resource and string lookup in this activity goes through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.Companion.wrap(newBase))
    }
}

/*
 * Routes the lock-pattern screen's base context through ContextHelper.wrap before the activity
 * uses it.
 */
package ir.dradevo.kilid.common.lock

import android.content.Context
import haibison.android.lockpattern.LockPatternActivity
import unnamed.ContextHelper

class MyLockPatternActivity : LockPatternActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextHelper.wrap(newBase))
    }
}

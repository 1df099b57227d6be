package ir.dradevo.kilid.activity

import android.content.Context

import haibison.android.lockpattern.LockPatternActivity
import unnamed.ContextHelper

class MyLockPatternActivity : LockPatternActivity() {

    override fun attachBaseContext(base: Context) {
        // The incoming context is wrapped by ContextHelper.wrap before the superclass attaches it.
        super.attachBaseContext(ContextHelper.wrap(base))
    }
}

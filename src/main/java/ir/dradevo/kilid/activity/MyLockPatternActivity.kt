package ir.dradevo.kilid.activity

import android.content.Context

import unnamed.bw2
import unnamed.cx2

class MyLockPatternActivity : bw2() {

    override fun attachBaseContext(base: Context) {
        // The incoming context is wrapped by cx2.b.a before the superclass attaches it.
        super.attachBaseContext(cx2.b.a(base))
    }
}

/*
 * Activity that wraps its base context with LocaleManager.wrapContext before attaching it, so
 * resources resolve through the wrapped context.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.content.Context

import unnamed.BaseActivity
import unnamed.LocaleManager

class MyLockPatternActivity  : BaseActivity() {
    override fun attachBaseContext(newBase: Context) {
        val context = LocaleManager.wrapContext(newBase)
        super.attachBaseContext(context)
    }
}

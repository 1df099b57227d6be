/*
 * Shows a static info text whose content is stored as Base64 in string resources and decoded as
 * UTF-8 at creation. The Persian text comes from two resources and any other language from one.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import ir.dradevo.kilid.R
import unnamed.BaseActivity
import unnamed.LanguageHelper

class InfoActivity : BaseActivity() {
    companion object {
        /**
         * Use this to start the screen; it needs no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, InfoActivity::class.java)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        // The info text is kept Base64-encoded in the string resources
        if (LanguageHelper.isPersian()) {
            // The two parts are joined before decoding. This works only if the first part ends on
            // a whole 4-character Base64 group with no padding.
            findViewById<TextView>(R.id.infoText)!!.text = String(Base64.decode(getString(R.string.info_p1) + getString(R.string.info_p2), Base64.DEFAULT), Charsets.UTF_8)
        } else {
            findViewById<TextView>(R.id.infoText)!!.text = String(Base64.decode(getString(R.string.info_p3), Base64.DEFAULT), Charsets.UTF_8)
        }
    }
}

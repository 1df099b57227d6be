/*
 * Shows a text resource, decoded from Base64 as UTF-8, in a single TextView, and picks the
 * resource by locale.
 */
package ir.dradevo.kilid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.TextView

import ir.dradevo.kilid.R

import unnamed.BaseActivity
import unnamed.Locales

class InfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        if (Locales.isEnglish()) {
            val txtView: TextView = findViewById(R.id.textView)
            // For English, the two string pieces are joined before decoding, so only their
            // concatenation has to be valid Base64.
            txtView.text = Base64.decode(
                getString(R.string.info_p1) + getString(R.string.info_p2),
                Base64.DEFAULT
            ).toString(charset("UTF-8"))
        } else {
            val textView: TextView = findViewById(R.id.textView)
            // Every other locale decodes info_p3 on its own.
            textView.text =
                Base64.decode(getString(R.string.info_p3), Base64.DEFAULT)
                    .toString(charset("UTF-8"))
        }
    }

    companion object {

        /**
         * Only builds the intent; the caller starts it.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, InfoActivity::class.java)
            return intent
        }
    }
}

/*
 * Lets the user switch the app between Arabic and English. The current locale's language picks the
 * button checked at start, Arabic only for "ar" and English otherwise. Done compares the checked
 * button with that language. A change stores the new code in Prefs under "lang", finishes the
 * activity and restarts the app; picking the current language does nothing.
 */
package ir.dradevo.kilid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import ir.dradevo.kilid.R
import java.util.Locale
import unnamed.Prefs

class LanguageSelectFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.select_language)
        // Captured once and passed to the click handler, so Done compares against the language in
        // effect when the view was created.
        val lang = resources.configuration.locale.language
        val checked = lang == "ar"
        if (checked) {
            this.view?.findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_button_ar)
        } else {
            this.view?.findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_button_en)

        }

        this.view?.findViewById<MaterialButton>(R.id.done)!!.setOnClickListener { onLanguageSelected(lang, it) }
    }

    private fun onLanguageSelected(lang: String, view: View) {
        val lang2 = if (this.view?.findViewById<MaterialRadioButton>(R.id.radio_button_ar)!!.isChecked) {
            "ar"
        } else {
            // Any choice other than Arabic stores "en".
            Locale.ENGLISH.language
        }
        if (lang2 != lang) {
            Prefs.put("lang", lang2)
            activity!!.finish()
            getApp().restart()
        }

    }

    companion object
}

/*
 * Settings screen that wires each row of its layout to another screen and manages a language
 * choice stored through LockPrefs. On view creation it sets the toolbar and the update label, then
 * hides the default-account row for users who cannot set one. Next it binds the row listeners,
 * fills two parallel lists from SessionManager.supportedLanguages() and marks the saved language.
 * The language dialog reads languageNames and maps the checked position back through
 * languageCodes. refreshLanguageSelection updates the row label and the preselected index after
 * each change.
 */
package ir.dradevo.kilid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ir.dradevo.kilid.R
import unnamed.LanguageLock
import unnamed.LockPrefs
import unnamed.SessionManager
import unnamed.hide

/**
 * Setting page
 */
class SettingFragment : BaseFragment() {

    /**
     * Display names of the supported languages, index-aligned with languageCodes and filled by
     * loadLanguages.
     */
    private val languageNames: ArrayList<String> = arrayListOf()

    /**
     * Codes passed to LockPrefs.setLanguage, in the same order as languageNames, so a dialog
     * position maps directly to a code.
     */
    private val languageCodes: ArrayList<String> = arrayListOf()

    /**
     * Position preselected in the language dialog; refreshLanguageSelection sets it to the index
     * whose code equals the saved language and leaves it unchanged when none matches.
     */
    private var selectedLanguageIndex: Int = 0

    /**
     * Most rows open either a controller screen or a fragment; the language_btn row instead uses
     * itemClickListener, which shows the dialog.
     */
    private fun bindClickListeners() {
        (view?.findViewById<View>(R.id.lock_setting_btn) as LinearLayout).setOnClickListener {
            mainController().openLockSettings()
        }
        (view?.findViewById<View>(R.id.set_web_password_btn) as LinearLayout).setOnClickListener {
            openFragment(SetWebPasswordFragment())
        }
        (view?.findViewById<View>(R.id.lead_webview_btn) as LinearLayout).setOnClickListener {
            mainController().openLeadWebView()
        }
        (view?.findViewById<View>(R.id.default_account) as LinearLayout).setOnClickListener {
            openFragment(DefaultAccountFragment())
        }
        (view?.findViewById<View>(R.id.favorite_setting_btn) as LinearLayout).setOnClickListener {
            openFragment(FavoritesFragment.newInstance())
        }
        (view?.findViewById<View>(R.id.personalize_btn) as LinearLayout).setOnClickListener {
            openFragment(PersonalizationFragment())
        }
        (view?.findViewById<View>(R.id.language_select_btn) as LinearLayout).setOnClickListener {
            openFragment(LanguageSelectFragment())
        }
        (view?.findViewById<View>(R.id.update_btn) as LinearLayout).setOnClickListener {
            openFragment(UpdateFragment())
        }
        (view?.findViewById<View>(R.id.language_btn) as LinearLayout).setOnClickListener(
            itemClickListener
        )
    }

    /**
     * Listener for the language row; refreshLanguageSelection can turn it off by making that row
     * unclickable.
     */
    private val itemClickListener = View.OnClickListener {
        showLanguageDialog()
    }

    private fun showLanguageDialog() {


        // The item listener is null, so a tap only moves the check mark; the choice is read from
        // the list view when the positive button is pressed.
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(languageNames.toTypedArray(), selectedLanguageIndex, null)
            .setTitle(2131887521)
            .setPositiveButton(2131886413)
            { dialog, _ ->
                val d = dialog as AlertDialog
                // Read at press time, e.g. checking the third entry gives 2, which maps to
                // languageCodes[2].
                val which: Int = d.listView.checkedItemPosition
                val language = languageCodes[which]

                LockPrefs.setLanguage(language)

                dialog.dismiss()

                // Re-reading the saved language updates the row label and the index preselected
                // the next time the dialog opens.
                refreshLanguageSelection()
            }
            .create().apply {
                show()
            }
    }

    private fun refreshLanguageSelection() {
        // Status 0 enables the language row; any other value dims it to 40% opacity and makes it
        // unclickable, leaving the label and index as they were.
        if (LanguageLock(requireContext()).status() == 0) {
            (view?.findViewById<View>(R.id.language_btn) as LinearLayout).alpha = 1f
            (view?.findViewById<View>(R.id.language_btn) as LinearLayout).isClickable = true

            // Iterates in the same order as loadLanguages, so the matching index lines up with
            // both lists; the return inside the lambda leaves the whole method at the first match.
            SessionManager.supportedLanguages().forEachIndexed { index, language ->
                if (language.code == LockPrefs.getLanguage()) {
                    (view?.findViewById<View>(R.id.language_tv) as TextView).setText(language.nameResId)
                    selectedLanguageIndex = index
                    return
                }
            }
        } else {

            (view?.findViewById<View>(R.id.language_btn) as LinearLayout).alpha = .4f
            (view?.findViewById<View>(R.id.language_btn) as LinearLayout).isClickable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493035, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, 2131887392)
        // The text shown on the update row depends only on whether the configured locale's
        // language is "ar".
        val isDefault = resources.configuration.locale.language == "ar"
        if (isDefault) {
            (this.view?.findViewById<View>(R.id.update_tv) as TextView).setText(2131886178)
        } else {
            (this.view?.findViewById<View>(R.id.update_tv) as TextView).setText(2131886597)
        }
        // The row is hidden rather than disabled when the current user cannot set a default
        // account.
        if (!SessionManager.currentUser().canSetDefaultAccount()) {
            this.view?.findViewById<View>(R.id.default_account)!!.hide()
        }
        bindClickListeners()
        loadLanguages()
        refreshLanguageSelection()
    }

    override fun getHtmlPage(): String {
        return "setting.html"
    }

    private fun loadLanguages() {
        // Both lists are cleared first, so a new view creation does not append duplicates.
        languageCodes.clear()
        languageNames.clear()
        SessionManager.supportedLanguages().forEach {
            // Names are resolved to strings here, using the resources in effect at that moment.
            languageNames.add(getString(it.nameResId))
            languageCodes.add(
                it.code
            )
        }
    }


}

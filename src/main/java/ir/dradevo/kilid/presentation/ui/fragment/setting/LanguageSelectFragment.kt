/*
 * Lets the user switch the app language between two radio options. The current locale's language
 * decides which option starts checked. Confirming stores the chosen code under the "lang"
 * preference key, finishes the activity and restarts the app through the host. Nothing happens
 * when the choice matches the current language.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentSelectLanguageBinding
import java.util.Locale
import unnamed.LayoutResources
import unnamed.Prefs as PreferenceStore
import unnamed.StringResources
import unnamed.UiResourceIds

class LanguageSelectFragment : BaseFragment(LayoutResources.fragment_select_language) {

    private val binding by viewBinding(FragmentSelectLanguageBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setTitleRes(view, StringResources.select_language)

        // Captured once here and passed to the confirm handler, so the comparison is against the
        // language the screen opened with.
        val language = resources.configuration.locale.language

        if (language == LOCALE_ARABIC) {
            binding.languageGroup.check(UiResourceIds.arabic)
        } else {
            binding.languageGroup.check(UiResourceIds.farsi)
        }

        binding.confirm.setOnClickListener {
            onLanguageConfirmed(language)
        }
    }

    private fun onLanguageConfirmed(language: String) {
        val newLanguage = if (binding.arabic.isChecked) LOCALE_ARABIC else Locale.ENGLISH.language

        if (newLanguage != language) {
            // Stored before the activity finishes and the app restarts.
            PreferenceStore.put("lang", newLanguage)
            activity?.finish()
            host().restartApp()
        }
    }

    companion object {
        private const val LOCALE_ARABIC = "ar"
    }
}

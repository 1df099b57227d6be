package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleWrapper {
    /** A context whose resources use the given locale (and its layout direction). */
    @JvmStatic
    fun wrap(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}

package unnamed

import android.content.Context
import java.util.Locale

object ContextHelper {
    /** Applies the language the user chose (Prefs "lang"); without one the context is returned as it is. */
    @JvmStatic
    fun wrap(context: Context): Context {
        val lang = Prefs.of(context).getString("lang", null)
        return if (lang.isNullOrEmpty()) context else LocaleWrapper.wrap(context, Locale(lang))
    }
}

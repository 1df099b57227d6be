package unnamed

import ir.dradevo.kilid.app.KilidApplication
import java.util.Locale

object LanguageHelper {
    /** The app shows Persian: the language the user chose (Prefs "lang"), or else the device's. */
    @JvmStatic fun isPersian(): Boolean =
        (Prefs.of(KilidApplication.getContext()).getString("lang", null) ?: Locale.getDefault().language) == "fa"
}

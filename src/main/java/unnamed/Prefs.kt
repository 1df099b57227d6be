package unnamed

import android.content.Context
import android.content.SharedPreferences
import ir.dradevo.kilid.app.KilidApplication

/**
 * The app's own preferences file, "keylead": UserInfo, the session, the language ("lang") and the
 * debug switches ("chucker") all live in it.
 */
object Prefs {
    const val FILE_NAME = "keylead"

    @JvmStatic
    fun of(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun get(key: String, defaultValue: String?): String? =
        of(KilidApplication.getContext()).getString(key, defaultValue)

    @JvmStatic
    fun put(key: String, value: String?) {
        of(KilidApplication.getContext()).edit().putString(key, value).apply()
    }
}

fun SharedPreferences.booleanPref(key: String, defaultValue: Boolean = false): Boolean =
    getBoolean(key, defaultValue)

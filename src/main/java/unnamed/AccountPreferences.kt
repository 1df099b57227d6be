package unnamed

import ir.dradevo.kilid.app.KilidApplication
import ir.dradevo.kilid.common.domain.model.Account

/**
 * The account list's sort mode (0 cif, 1 type, 2 count, 3 custom, 4 balance) and its custom order
 * (the account numbers as the user dragged them), and whether its hint shows, in the app's preferences.
 */
object AccountPreferences {
    private val preferences get() = Prefs.of(KilidApplication.getContext())

    @JvmStatic
    fun getSortMode(): Int = preferences.getInt("account_sort_mode", 0)

    @JvmStatic
    fun saveSortMode(mode: Int) = preferences.edit().putInt("account_sort_mode", mode).apply()

    @JvmStatic
    fun getAccountOrder(): List<String> =
        preferences.getString("account_order", null)?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

    @JvmStatic
    fun saveAccountOrder(accounts: List<Account>) =
        preferences.edit().putString("account_order", accounts.joinToString(",") { it.accountNo }).apply()

    /** Whether the custom order's hint (SortHintDialog) is shown again; its check box turns it off. */
    @JvmStatic
    fun shouldShowSortHint(): Boolean = preferences.getBoolean("show_sort_hint", true)

    @JvmStatic
    fun setShowSortHint(show: Boolean) = preferences.edit().putBoolean("show_sort_hint", show).apply()
}

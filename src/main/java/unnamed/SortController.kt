package unnamed

import android.content.Context
import ir.dradevo.kilid.common.domain.model.Account

/** The count of payment requests waiting on the user's accounts, kept for the app's badge. */
class SortController {
    fun countAccounts(accounts: List<Account>): Int = accounts.sumOf { it.count ?: 0 }

    fun updateBadge(context: Context?, count: Int) {
        context ?: return
        Prefs.of(context).edit().putInt("badge_count", count).apply()
    }
}

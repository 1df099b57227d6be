package unnamed

import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody
import ir.dradevo.kilid.app.KilidApplication
import org.koin.java.KoinJavaComponent

/**
 * The user's choices about their accounts, on the account list the app last fetched (AccountStore):
 * which deposit is the default and each deposit's colour and alias. The screens save a choice here
 * after the bank has accepted it. One lives in Koin. Also the account list's sort mode (0 cif, 1
 * type, 2 count, 3 custom, 4 balance), its custom order (the account numbers as the user dragged
 * them) and whether its hint shows, in the app's preferences.
 */
object AccountPreferences {

    private val store: AccountStore
        get() = KoinJavaComponent.get(AccountStore::class.java)

    /** The deposits whose colour and alias the user may set: all of theirs but the loans. */
    val depositAccounts: List<Account>
        get() = store.accounts().filter { it.type != Account.AccountType.TYPE_LOAN }

    /** The deposits the user owns, among which the default one is chosen. */
    val personalAccounts: List<Account>
        get() = depositAccounts.filter { it.isPersonal }

    val defaultAccount: Account?
        get() = personalAccounts.firstOrNull { it.isDefault }

    /** Makes the deposit with this number the default one; "0" (or a number not listed) none. */
    fun saveDefaultAccountNo(accountNo: String?) {
        val accounts = store.accounts()
        accounts.forEach { it.setDefault(it.accountNo == accountNo) }
        store.saveAccounts(accounts)
    }

    /** Gives the listed deposits the colour and alias chosen for them. */
    fun saveDepositAccounts(preferences: List<AccountPreferencesDepositsBody.AccountPreferenceBody>?) {
        preferences ?: return
        val accounts = store.accounts()
        for (preference in preferences) {
            val account = accounts.firstOrNull { it.accountNo == preference.accountNo } ?: continue
            account.color = preference.color
            account.alias = preference.alias
        }
        store.saveAccounts(accounts)
    }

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

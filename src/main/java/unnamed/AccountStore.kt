package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.dradevo.kilid.common.domain.model.Account

/**
 * The user's accounts as the account list last fetched them, kept in the app's preferences, so
 * that a notification opened in a new process finds the account it names. One lives in Koin.
 */
class AccountStore(private val preferences: SharedPreferences) {

    /**
     * The account list's save (AccountListFragment calls it as AccountRepository.saveAccounts, off
     * the main thread). It writes a copy taken at the call, as the list's adapter sorts the same list.
     */
    fun saveAccounts(accounts: List<Account>) {
        preferences.edit().putString(KEY, Gson().toJson(accounts.toList())).apply()
    }

    /** The stored accounts, in the list's order; none before the list is first fetched. */
    fun accounts(): List<Account> {
        val json = preferences.getString(KEY, null) ?: return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<Account>>() {}.type)
    }

    /** The stored accounts the user owns (AccountRepository.personalAccounts to the open-account steps). */
    val personalAccounts: List<Account>
        get() = accounts().filter { it.isPersonal }

    /** The stored accounts the user signs for but does not own. */
    val sharedAccounts: List<Account>
        get() = accounts().filter { !it.isPersonal }

    /** The stored accounts on which the user may take the action (an Account.PermissionAction code). */
    fun findPendingAccounts(action: Int): List<Account> = accounts().filter { it.isAuthorizedAction(action) }

    /** The stored account with this deposit number, or null (none stored, or no such number). */
    fun findByDepositNumber(depositNumber: String?): Account? {
        val json = preferences.getString(KEY, null) ?: return null
        val accounts: List<Account> = Gson().fromJson(json, object : TypeToken<List<Account>>() {}.type)
        return accounts.firstOrNull { depositNumber != null && it.accountNo == depositNumber }
    }

    private companion object {
        const val KEY = "stored_accounts"
    }
}

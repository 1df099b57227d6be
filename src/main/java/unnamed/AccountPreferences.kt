package unnamed

import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody
import org.koin.java.KoinJavaComponent

/**
 * The user's choices about their accounts, on the account list the app last fetched (AccountStore):
 * which deposit is the default and each deposit's colour and alias. The screens save a choice here
 * after the bank has accepted it. One lives in Koin.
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
}

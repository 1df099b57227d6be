package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * An account as pickers list it (Account.mapToPresentationModel). The toString output is the text
 * an item is shown and filtered by in the item selector sheets.
 */
@Parcelize
data class AccountPresentation(
    val accountNo: String,
    val alias: String?,
    val depositName: String?,
    val depositType: Account.AccountType,
    val color: String?,
    val typeShow: TypeShow
) : Parcelable {

    enum class TypeShow {
        ACCOUNT_ALIAS_NAME,
        ACCOUNT_DEPOSIT_TYPE
    }

    /**
     * typeShow is not carried over.
     */
    fun mapToEntityModel(): Account {
        val account = Account()
        account.accountNo = accountNo
        account.alias = alias
        account.depositName = depositName
        account.type = depositType
        account.setColor(color)
        return account
    }

    override fun toString(): String {
        // The label is the account number, then " _ ", then the alias or the deposit type.
        return when (typeShow) {
            TypeShow.ACCOUNT_ALIAS_NAME -> "$accountNo _ $alias"
            TypeShow.ACCOUNT_DEPOSIT_TYPE -> "$accountNo _ ${depositType.nameInPersian}"
        }
    }
}

package ir.dradevo.kilid.model.kept

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * The toString output is the text an item is filtered by when it is listed in
 * ItemSelectorBottomSheetDialog.
 */
@Parcelize
data class AccountPresentation(
    val accountNo: String,
    val alias: String,
    val depositName: String,
    val depositType: String,
    val color: String?,
    val typeShow: TypeShow
) : Parcelable {

    enum class TypeShow {
        ACCOUNT_ALIAS_NAME,
        ACCOUNT_DEPOSIT_TYPE
    }

    /**
     * depositType is copied into cifType, and typeShow is not carried over.
     */
    fun toAccount(): Account {
        val account = Account()
        account.accountNumber = accountNo
        account.accountName = alias
        account.depositName = depositName
        account.cifType = depositType
        account.color = this.color
        return account
    }

    override fun toString(): String {
        // The label is the account number, then " _ ", then the alias or the deposit type.
        return when (typeShow) {
            TypeShow.ACCOUNT_ALIAS_NAME -> "$accountNo _ $alias"
            TypeShow.ACCOUNT_DEPOSIT_TYPE -> "$accountNo _ $depositType"
        }
    }
}

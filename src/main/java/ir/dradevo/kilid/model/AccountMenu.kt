package ir.dradevo.kilid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.AccountListAdapter

/** One action of an account row (statement, cartable, ...) or of its "more" sheet. */
@Parcelize
data class AccountMenu(
    val id: AccountListAdapter.MenuId,
    val title: String,
    val icon: Int,
    val badge: String,
    val color: Int
) : Parcelable

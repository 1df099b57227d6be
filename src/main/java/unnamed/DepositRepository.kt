/*
 * Gives the account-type step one object for three bank calls, passing each straight on: balances
 * to the user service, the opening check to the deposit service, and branches to the API with the
 * user's display phone. Results reach the caller through the callback it passes in.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.Branch
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody

/** The account-type step's way to the bank: balances, the bank's check of the deposit and its branches. */
class DepositRepository(
    private val api: KilidApi3,
    private val userService: UserService,
    private val depositService: DepositService,
) {
    fun getBalances(deposits: Array<out String?>, manualRefresh: Boolean?, callback: DepositOwnerCallback<in ArrayList<Balance>>) =
        userService.getBalances(deposits, manualRefresh, callback)

    fun validateOpenDeposit(callback: DepositOwnerCallback<in OpenDepositValidation>, body: OpenDepositValidationBody?) =
        depositService.getRequiredValuesToOpenDeposit(callback, body)

    /**
     * The display phone is read from UserInfo at each call, not when the repository is built.
     */
    fun getBranches(callback: DepositOwnerCallback<in MutableList<Branch>>) =
        api.getBranches(UserInfo.displayPhone).deliver(callback)
}

package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody

/** The bank's check of a deposit to open (its minimum and the opening account's balance). */
class DepositService(private val api: KilidApi3) {

    fun getRequiredValuesToOpenDeposit(callback: DepositOwnerCallback<in OpenDepositValidation>, body: OpenDepositValidationBody?) =
        api.validateOpenDeposit(UserInfo.displayPhone, body).deliver(callback)
}

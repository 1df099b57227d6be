package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.SendSMSModel

/** The customer's details the bank keeps for SMS banking: GET {phone}/send-sms. */
class SmsService(private val api: KilidApi3) {

    fun sendSms(callback: DepositOwnerCallback<in SendSMSModel>) = api.getSendSms(UserInfo.displayPhone).deliver(callback)
}

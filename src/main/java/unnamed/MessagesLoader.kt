package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.Messages

/** The user's messages from the bank, handed to the callback (an error to its onError). */
class MessagesLoader(private val api: KilidApi3) {
    fun fetchMessages(callback: DepositOwnerCallback<in Messages>) =
        api.getMessages(UserInfo.displayPhone).deliver(callback)
}

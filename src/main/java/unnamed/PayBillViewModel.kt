package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.UserRest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view model the pay-bill screens name; this holds only what the splash screen uses of it, as
 * its signature repository: attach checks a user's key with the bank.
 */
class PayBillViewModel(
    private val userService: UserService,
    private val signatureStatusProvider: SignatureStatusProvider,
) : BaseViewModel<ViewState, PageState, ViewEvent>(ViewState.Idle) {

    /**
     * For a user whose key is active or issued, asks the bank about the signature; a 403 with the
     * block header is posted as SignatureStatus.Inactive. The request is cancelled when the screen
     * is destroyed.
     */
    fun attach(owner: LifecycleOwner) {
        if (UserInfo.nid == null || !(UserInfo.isActive() || UserInfo.isIssued())) return
        val call = userService.checkSignature(object : Callback<UserRest> {
            override fun onResponse(call: Call<UserRest>, response: Response<UserRest>) {
                if (response.code() == 403 && ForbiddenHandler.hasBlockHeader(response.headers().names())) {
                    signatureStatusProvider.post(SignatureStatus.Inactive)
                }
            }

            // No answer says nothing of the signature.
            override fun onFailure(call: Call<UserRest>, t: Throwable) {}
        })
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) call.cancel()
        })
    }
}

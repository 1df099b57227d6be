/*
 * Contact screen with two active buttons. One asks the injected UserService for chat bot data
 * under the "chatbot" key and opens the chat bot fragment with the reply in its arguments under
 * "CHAT_BOT_KEY". The other toggles the root activity's drawer when chat bot support is enabled.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentCallUsBinding
import ir.dradevo.kilid.model.SystemResponse
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import org.koin.android.ext.android.inject
import unnamed.DepositOwnerCallback
import unnamed.LayoutResources
import unnamed.UiResourceIds
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class CallUsFragment : BaseFragment(
    LayoutResources.fragment_call_us,
) {


    private val binding: FragmentCallUsBinding by viewBinding(FragmentCallUsBinding::bind)

    private val viewModel: UserService by inject()
    private val chatBotKey = "chatbot"

    /**
     * The wait dialog covers the request and is hidden on success just before navigating. A null
     * reply is still passed on, and errors go to the base class's onServiceError.
     */
    fun openChatBot() {
        showWaitDialog()
        viewModel.requestChatBot(object : DepositOwnerCallback<SystemResponse?> {
            override fun onSuccess(result: SystemResponse?) {
                hideWaitDialog()
                findNavController().navigate(
                    UiResourceIds.action_mainFragment_to_chatBotFragment, bundleOf(
                        "CHAT_BOT_KEY" to result
                    )
                )
            }

            override fun onError(error: ResponseError?) {
                onServiceError(error)
            }
        }, chatBotKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.c.setOnClickListener {
            openChatBot()
        }

        binding.b.setOnClickListener {

        }

        binding.d.setOnClickListener {
            // Both checks must hold: the cast runs only when the host is a RootActivity and the
            // config enables the chat bot; otherwise the tap does nothing.
            if (AppConfig.instance.isChatBotEnabled() && getBaseActivity() is RootActivity) {
                (getBaseActivity() as RootActivity).toggleDrawer()
            }
        }

    }
}

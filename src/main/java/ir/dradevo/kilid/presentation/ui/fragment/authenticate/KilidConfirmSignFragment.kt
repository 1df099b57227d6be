/*
 * Runs the screen where a user unlocks or activates their signing key on this device.
 * onViewCreated fills in the user's details, shows or hides each activation option based on
 * SmsActivationInfo and AppConfig, and wires the buttons. An unlock or activate click either asks
 * for user authentication or calls done directly. A verified result goes to ConfirmSignViewModel,
 * whose Done event comes back to done. done picks SMS activation when an activation source number
 * exists and otherwise checks the signature, and remote activation runs validation, then config
 * loading, then the registration step before opening registration. The UserInfo and
 * SmsActivationInfo singletons hold the shared state these flows read and write.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.app.KilidApplication
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.framework.data.remote.interceptor.NoInternetException
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.RemoteActivationValidation
import ir.dradevo.kilid.model.SmsActivationInfo
import ir.dradevo.kilid.model.UserRest
import ir.dradevo.kilid.model.body.PushAuthActivateBody
import ir.dradevo.kilid.model.body.RemoteActivationValidationBody
import ir.dradevo.kilid.model.body.SmsActivationBody
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import java.net.UnknownHostException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ActivityIntentFactory
import unnamed.ApiCallback
import unnamed.AppFlavor
import unnamed.BankNumberUtils
import ir.dradevo.kilid.R
import unnamed.VersionRepository as ConfigRepository
import unnamed.ConfirmSignEvent
import unnamed.ConfirmSignViewModel
import androidx.core.content.ContextCompat
import unnamed.DepositOwnerCallback
import unnamed.DeviceInfo
import unnamed.ForbiddenHandler
import unnamed.FragmentKilidSignConfirmBinding
import unnamed.GetToken
import unnamed.IntentTarget
import ir.dradevo.kilid.presentation.ui.dialogs.DigitalSignatureDescriptionDialog as KilidActivationsInfoDialog
import unnamed.LayoutResources
import unnamed.SessionManager
import unnamed.MessageBar
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Open so a subclass can override navigateAfterActivation and change where the user goes once
 * activation succeeds.
 */
open class KilidConfirmSignFragment : BaseFragment(LayoutResources.fragment_kilid_sign_confirm) {

    val binding by viewBinding(FragmentKilidSignConfirmBinding::bind)
    /**
     * Observed in onViewCreated; its ConfirmSignEvent.Done event re-enters done after a token is
     * obtained.
     */
    val authViewModel: ConfirmSignViewModel by viewModel()
    /**
     * Injected by Koin and used for every network step here: push, SMS, remote validation,
     * registration step and signature check.
     */
    private val activationRepository: UserService by inject()
    private val configRepository: ConfigRepository by inject()
    val intentFactory: ActivityIntentFactory by inject()
    /**
     * Passed to MessageBar.show with the colors when the server refuses remote activation.
     */
    private val timeoutMs = 5000

    private fun onPushClick(){
        sendPushAuthRequest()
    }

    private fun sendPushAuthRequest(){
        // Sends the tracking code and device id. The outcome is only reported as a message;
        // neither branch navigates or changes state.
        activationRepository.requestPushActivation(PushAuthActivateBody(UserInfo.trackingCode, DeviceInfo.getDeviceId()), object : ApiCallback<Void>() {
            override fun onError(error: ResponseError) {
                showError(error.message)
            }
            override fun onSuccess(response: Response<*>) {
                showSuccess(StringResources.activation_request_sent)
            }
        })
    }

    private fun showInfoDialog() {
        KilidActivationsInfoDialog(requireContext(), 1).show()
    }

    private fun onActivateClick() {
        // With no user authentication required, done(true) is called, so a not-activated 403 from
        // checkSignature opens the activation options instead of the dialog.
        if (AppConfig.isUserAuthRequired())
            onUserAuthInput(UserAuthInput(UserAuthInput.Action.Activation))
        else done(true)
    }

    private fun onUnlockClick() {
        // done() takes the default false here, so a not-activated answer only shows
        // showNotActivatedDialog.
        if (AppConfig.isUserAuthRequired())
            onUserAuthInput(UserAuthInput(UserAuthInput.Action.UNLOCK))
        else done()
    }

    private fun onSmsClick() {
        sendActivationSms()
    }

    fun sendActivationSms() {
        // Opens the SMS app addressed to the activation source number with the tracking code
        // prefilled; the user sends the message themselves.
        val smsUri = Uri.parse("smsto:" + SmsActivationInfo.activationSourceNumber)
        val smsIntent = Intent(Intent.ACTION_SENDTO, smsUri)
        smsIntent.putExtra("sms_body", UserInfo.trackingCode)
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(smsIntent)
    }

    fun setAuthEnabled(enabled: Boolean) {
        SessionManager.getInstance().setAuthEnabled(enabled)
    }

    fun showNotActivatedDialog() {
        // Also reached from network callbacks, so it returns once the view is gone instead of
        // building a dialog on a detached context.
        if (!isViewReady()) return
        AlertDialog.Builder(context)
            .setMessage(StringResources.sign_key_not_activated_message)
            .setTitle(StringResources.app_name)
            .setNeutralButton(R.string.ok) { di, _ -> di.dismiss() }
            .setCancelable(true)
            .create()
            .apply {
                // Forces a right-to-left layout on the dialog window, applied only on Android N
                // and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                this.show()
            }
    }

    open fun navigateAfterActivation() {
        // A pending tutorial takes precedence. Otherwise, while still attached, the host's header
        // and menu are refreshed and the main fragment is navigated to itself so it reloads as
        // activated.
        if (AppConfig.isTutorialPending())
            findNavController().navigate(UiResourceIds.action_mainFragment_to_tutorialFragment)
        else if (isAdded) {
            (activity as RootActivity).refreshHeaderAndMenu()
            findNavController().navigate(UiResourceIds.action_mainFragment_self)
        }

    }

    fun navigateToActivationOptions() {
        // These flavors validate remote activation first; the others go straight to card activation
        if (BuildConfig.FLAVOR == AppFlavor.Flavor.AYANDE.value || BuildConfig.FLAVOR == AppFlavor.Flavor.SHAHR.value) {
            requestRemoteActivation()
        } else findNavController().navigate(UiResourceIds.action_mainFragment_to_kilidActivateByCardFragment)
    }

    fun requestSmsActivation() {
        showProgress()
        // Both callbacks re-enable confirmBtn, which done disabled before calling this. The body's
        // nid and trackingCode use !!, so either being null throws before the request is sent.
        activationRepository.activateBySms(object : DepositOwnerCallback<UserRest?>{
            override fun onSuccess(result: UserRest?) {
                if (!isViewReady()) return
                hideProgress()
                applyUserRest(result)
                cancelNotifications()

                binding.confirmBtn.isEnabled = true
            }
            override fun onError(error: ResponseError?) {
                if (!isViewReady()) return
                hideProgress()
                // A null error only hides progress; no message is shown and notifications stay.
                if (error != null) {
                    onServiceError(error)
                    cancelNotifications()
                }

                binding.confirmBtn.isEnabled = true
            }
        }, SmsActivationBody(UserInfo.nid!!, UserInfo.trackingCode!!))
    }

    override fun onUserAuthResult(verify: UserAuthResult?) {
        // A null result is ignored. Unverified results go to the base class. For verified UNLOCK
        // and Activation, GetToken.Params differ only in the extra true for Activation, and any
        // other action is dropped.
        verify ?: return
        if (verify.isVerified) {
            when (verify.action) {
                UserAuthInput.Action.UNLOCK ->
                    authViewModel.getToken(GetToken.Params(verify.signature))
                UserAuthInput.Action.Activation ->
                    authViewModel.getToken(GetToken.Params(verify.signature, true))
                else -> {}
            }
        } else
            super.onUserAuthResult(verify)
    }

    override fun showError(resId: Int) {
        showError(getString(resId))
    }

    fun done(goToRemoteActivation: Boolean? = false) {
        // Disabled here and re-enabled by the SMS or signature callbacks. Example: an empty
        // activation source number skips SMS and calls checkSignature with the same flag.
        binding.confirmBtn.isEnabled = false
        val activationSourceNumber = SmsActivationInfo.activationSourceNumber
        if (!activationSourceNumber.isNullOrEmpty())
            requestSmsActivation()
        else
            checkSignature(goToRemoteActivation)
    }

    fun styleActivationButton() {
        // Used when remoteActivationBtn is hidden, giving confirmBtn the accent fill, white text
        // and accent stroke.
        binding.confirmBtn.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.accent_color
                )
            )
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setStrokeColorResource(R.color.accent_color)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Routes view-model states to observeViewState and one-off events to observeViewEvent for
        // this fragment's lifetime.
        authViewModel.observe(this, ::observeViewState, ::observeViewEvent)
        binding.run {
            userInfoLayout.nationalCodeValue.text = UserInfo.nid
            if (!UserInfo.isIranian) {
                userInfoLayout.nationalCodeLabel.setText(StringResources.foreign_customer_code)
            }
            userInfoLayout.deviceNameValue.text = DeviceInfo.getDeviceName()
            // The trimmed tracking code shown here is also what requestRegistrationStep later
            // reads back from this view.
            userInfoLayout.trackingCodeValue.text = UserInfo.trackingCode?.trim() ?: ""
            smsActivationLink.paintFlags = smsActivationLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            val smsInfo = SmsActivationInfo

            activationHint.text =
                if (smsInfo.label.isNullOrEmpty())
                    getString(StringResources.activate_keylead_hint)
                else
                    smsInfo.label
            // Hides the SMS link and hint when there is no source number. The activationBySms
            // check further down runs later and decides the link's final visibility, while the
            // hint stays hidden.
            smsInfo.activationSourceNumber.let {
                if (it.isNullOrEmpty()) {
                    smsActivationLink.visibility = View.GONE
                    smsActivationHint.visibility = View.GONE
                }
            }
            // Card or video activation shows the remote button and the alternative label;
            // otherwise the remote button goes away and confirmBtn is restyled as the main action.
            if (smsInfo.activationByCard || smsInfo.activationByVideo) {
                remoteActivationBtn.visibility = View.VISIBLE
                alternativeActivationLabel.visibility = View.VISIBLE
            } else {
                remoteActivationBtn.visibility = View.GONE
                styleActivationButton()
            }
            remoteActivationBtn.setOnClickListener {
                onActivateClick()
            }
            confirmBtn.setOnClickListener { onUnlockClick() }
            smsActivationLink.setOnClickListener { onSmsClick() }
            pushActivationBtn.setOnClickListener { onPushClick() }
            if (smsInfo.activationBySms) {
                smsActivationLink.visibility = View.VISIBLE
                alternativeActivationLabel.visibility = View.VISIBLE
            } else
                smsActivationLink.visibility = View.GONE
            // Push activation is shown only when AppConfig enables it, independent of
            // SmsActivationInfo.
            pushActivationBtn.visibility = if (AppConfig.instance.isPushActivationEnabled()) View.VISIBLE else View.GONE
            infoBtn.setOnClickListener {
                showInfoDialog()
            }
            versionText.text = BankNumberUtils.getDisplayNumber()

        }
    }

    fun loadConfigs() {
        // Configs are fetched only when the application instance holds none. Otherwise the remote
        // address cached in UserInfo is reused, and the default activation address is used when
        // that is null or empty.
        val kilidApp = KilidApplication.getInstance()
        if (kilidApp?.configs == null) {
            configRepository.getAndroidConfigs(object : DepositOwnerCallback<Configs>{
                override fun onError(error: ResponseError?) {
                    showError(error?.message)
                    binding.remoteActivationBtn.stopLoading()
                }

                override fun onSuccess(result: Configs?) {
                    // A null Configs stops the button's loading state and shows a generic server
                    // error instead of continuing.
                    if (result == null) {
                        binding.remoteActivationBtn.stopLoading()
                        showErrorRes(StringResources.retrofit_server_err)
                        return
                    }
                    result?.let { configs ->
                        kilidApp?.configs = configs
                        UserInfo.configReasons = configs.reasons
                        UserInfo.remoteActivationAddress = configs.remoteActivationAddress
                        UserInfo.customerRegistrationAddress = configs.customerRegistrationAddress
                        AppConfig.instance.addUrlToHistory(configs.remoteActivationAddress!!)
                        requestRegistrationStep(configs.remoteActivationAddress)
                    }
                }
            })
        } else {
            val currentInfoAddress = UserInfo.remoteActivationAddress
            if (currentInfoAddress.isNullOrEmpty()) {
                // The default address is passed on but, unlike the other two paths, not added to
                // the URL history.
                requestRegistrationStep(AppConfig.instance.getDefaultActivationAddress())
            }else{
                AppConfig.instance.addUrlToHistory(currentInfoAddress)
                requestRegistrationStep(currentInfoAddress)
            }

        }
    }

    fun requestRegistrationStep(address: String) {
        // Sends the tracking code read from the on-screen text view, not from UserInfo.
        activationRepository.getRegisterStep(object : DepositOwnerCallback<RegisterStepResponse> {
            override fun onError(error: ResponseError?) {
                binding.remoteActivationBtn.stopLoading()
                showError(error?.message)
            }

            override fun onSuccess(result: RegisterStepResponse) {

                when (result.state) {
                    // ACCEPTED goes straight to checkSignature with the default false, so a
                    // not-activated answer there shows the dialog. Any state not listed opens
                    // registration with an empty RegisterStepResponse.
                    RegistrationState.ACCEPTED ->
                        checkSignature()
                    RegistrationState.REGISTERED,
                    RegistrationState.REJECTED,
                    RegistrationState.INPROGRESS -> {
                        navigateToRegister(result, address)
                    }
                    else ->
                        navigateToRegister(RegisterStepResponse(), address)
                }
            }
        }, binding.userInfoLayout.trackingCodeValue.text.toString())
    }

    fun navigateToRegister(registerStepResponse: RegisterStepResponse, address: String) {
        // Ends the remote button's loading state, which was started in requestRemoteActivation and
        // carried through the config and registration-step calls.
        binding.remoteActivationBtn.stopLoading()
        startActivity(
            intentFactory.createIntent(
                requireContext(),
                IntentTarget.Registration(registerStepResponse, address)
            )
        )

    }

    fun requestRemoteActivation() {
        // Loading stays on through every successful path and is stopped by whichever later step
        // ends the chain.
        binding.remoteActivationBtn.startLoading()
        activationRepository.validateRemoteActivation(object : DepositOwnerCallback<RemoteActivationValidation?> {
            override fun onSuccess(result: RemoteActivationValidation?) {
                if (result == null) {
                    binding.remoteActivationBtn.stopLoading()
                    showErrorRes(StringResources.retrofit_server_err)
                    return
                }
                result?.let { data ->
                    if (data.remoteActivation == true) {
                        if (SmsActivationInfo.activationByCard)
                            findNavController().navigate(UiResourceIds.action_mainFragment_to_kilidActivateByCardFragment)
                        else
                            loadConfigs()
                    } else {
                        binding.remoteActivationBtn.stopLoading()
                        MessageBar.show(
                            requireView(),
                            R.color.white,
                            R.color.error_message, timeoutMs,
                            data.message
                        )
                    }
                }
            }

            override fun onError(error: ResponseError?) {
                binding.remoteActivationBtn.stopLoading()
                // Unlike the push request, errors here go through onServiceError rather than
                // showError.
                onServiceError(error)
            }
        }, RemoteActivationValidationBody(UserInfo.nid))
    }

    private fun observeViewEvent(effect: ViewEvent) {
        // After done runs with the event's flag, the session is restarted and auth is enabled.
        if (effect is ConfirmSignEvent.Done) {
            done(effect.goToRemoteActivation)
            SessionManager.getInstance().restart()
            setAuthEnabled(true)
        } else if (effect is ViewEvent.NotActivated) {
            showNotActivatedDialog()
        }
    }

    fun applyUserRest(rest: UserRest?) {
        // A null UserRest does nothing. Otherwise the user's name, cif and avatar are stored, the
        // user is marked active, and navigation continues.
        rest?.run {
            UserInfo.namePair = namePair
            UserInfo.cif = cif
            UserInfo.avatar = avatar
            UserInfo.active = true
            navigateAfterActivation()
        }
    }

    private fun observeViewState(viewState: ViewState) {
        // Only Loading calls notifyHost; every other state, Done included, calls notifyHostError.
        if (viewState is ViewState.Loading)
            notifyHost()
        else if (viewState is ViewState.Done)
            notifyHostError()
        else
            notifyHostError()
    }

    fun checkSignature(goToRemoteActivation: Boolean? = false) {
        // Skips the general progress indicator when the remote button already shows its own
        // loading, so only one indicator is visible.
        if (!binding.remoteActivationBtn.isLoading()) showProgress()
        activationRepository.checkSignature(object : Callback<UserRest> {
            override fun onFailure(call: Call<UserRest>, t: Throwable) {
                // Canceled calls and detached fragments are ignored entirely, leaving the button
                // and progress as they were.
                if (call.isCanceled || !isAdded)
                    return
                binding.confirmBtn.isEnabled = true
                // Missing DNS resolution and NoInternetException both count as no network; any
                // other throwable is shown as a server error.
                if (t is UnknownHostException || t is NoInternetException)
                    showErrorRes(StringResources.no_network_available)
                else
                    showErrorRes(StringResources.retrofit_server_err)
                hideProgress()
                binding.remoteActivationBtn.stopLoading()
            }

            override fun onResponse(
                call: Call<UserRest>,
                response: Response<UserRest>
            ) {
                // Everything below needs a live view; returning here also leaves confirmBtn
                // disabled.
                if (!isViewReady()) return
                hideProgress()
                binding.remoteActivationBtn.stopLoading()
                cancelNotifications()
                if (response.isSuccessful) {
                    val result: UserRest? = response.body()
                    // A 2xx reply with no body is treated as an error and parsed from the
                    // response.
                    if (result == null) {
                        showError(ApiCallback.parseError(response).message)
                    } else
                        applyUserRest(result)
                } else if (response.code() == 403 && ForbiddenHandler.isNotActivated(response.headers().names()))
                    if (goToRemoteActivation == true)
                        navigateToActivationOptions()
                    else
                        showNotActivatedDialog()
                else if (response.code() == 403 && !ForbiddenHandler.isNotActivated(response.headers().names()))
                    ForbiddenHandler.showForbiddenDialog(parentFragmentManager)
                else {
                    showError(ApiCallback.parseError(response).message)
                }
                // Re-enabled after every response branch once the view is ready.
                binding.confirmBtn.isEnabled = true
            }
        })
    }

    fun cancelNotifications() {
        // Cancels the notification with id -1. It does nothing when detached, and any exception
        // from the system service is swallowed.
        try {
            val context = context
            if(context != null){
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(-1)
            }
        } catch (ignore : Exception) {
        }
    }
}

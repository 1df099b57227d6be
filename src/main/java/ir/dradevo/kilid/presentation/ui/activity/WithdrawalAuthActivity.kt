/*
 * Runs a multi-step withdrawal authorization flow inside a navigation host, with a stepper bar and
 * next/back buttons around the current step fragment. A RegisterStepResponse comes from the
 * intent, or from saved state after recreation, and is stored in registerInfo. stepState tracks
 * the current step and drives both navigation and the stepper UI. Step fragments report back
 * through goNext and enableNext. Reaching STEP_FINISH shows an alert whose confirm button fetches
 * the register state and then submits the signature step, which navigates to a completion screen.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AuthRegisterStateResponse
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.sharedfeatures.fragment.RegisterStepView
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationStepViewModel
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import ir.dradevo.kilid.sharedfeatures.fragment.WithdrawalAuthStep
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertDialogData
import unnamed.AppStringIds
import unnamed.DepositOwnerCallback
import unnamed.FeatureFlags
import unnamed.FontIds as FontStringIds
import unnamed.LockManager
import unnamed.SecureActivity
import unnamed.MessageBar
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.WithdrawalAuthAccountSelectFragmentDirections
import unnamed.WithdrawalAuthBinding
import unnamed.WithdrawalAuthFinishFragmentDirections
import unnamed.WithdrawalAuthRegisterFragmentDirections
import unnamed.WithdrawalAuthSelectAccountFragmentDirections
import unnamed.hide
import unnamed.invisible
import unnamed.onClick
import unnamed.show
import unnamed.showAlert

/**
 * Implements RegisterStepView, so the hosted step fragments read response and baseUrl and call
 * goNext and enableNext.
 */
class WithdrawalAuthActivity : SecureActivity(), RegisterStepView {

    companion object

    /**
     * Fragment tag under which the change-mobile alert is shown.
     */
    private val alertDialogTag = "WITHDRAWAL_AUTH_ALERT_DIALOG"

    /**
     * Receives the deposits from registerInfo in initStepFromIntent.
     */
    val stepViewModel: RegistrationStepViewModel by viewModel()

    private val userService: UserService by inject()

    /**
     * Generated navigation directions; each one builds a NavDirections from a
     * RegisterStepResponse.
     */
    private val finishFragmentMapper = WithdrawalAuthFinishFragmentDirections.Companion
    private val takeAccountFragmentMapper = WithdrawalAuthAccountSelectFragmentDirections.Companion
    private val registerFragmentMapper = WithdrawalAuthRegisterFragmentDirections.Companion
    private val selectAccountFragmentMapper = WithdrawalAuthSelectAccountFragmentDirections.Companion


    /**
     * Null whenever no dialog is tracked; showProgressDialog and dismissProgressDialog are its
     * only writers.
     */
    private var progressDialog: ProgressDialog? = null


    /**
     * Set in onCreate, either from saved state or by initStepFromIntent, and replaced by goNext.
     * Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var registerInfo: RegisterStepResponse
    /**
     * Network calls append "/" to this value. It prefers the "AUTH_URL" intent extra, unlike
     * baseUrl.
     */
    private lateinit var url: String
    /**
     * Restored from the saved "Step" entry after recreation; otherwise the flow starts at the
     * agreement step.
     */
    override var stepState: WithdrawalAuthStep = WithdrawalAuthStep.STEP_AGREEMENT

    /**
     * Ignores the "AUTH_URL" extra: it uses the application config address, else the default URL,
     * and always ends with '/'.
     */
    override val baseUrl: String get() = buildString {
        append((application as AbstractApplication).configs?.customerRegistrationAddress ?: AppConfig.instance.getDefaultUrl())
        append('/')
    }

    override val response: RegisterStepResponse get() = registerInfo

    /**
     * Takes the first child of the nav host's fragment manager and returns null when that child is
     * not a StepBaseFragment.
     */
    private fun getCurrentStepFragment(): StepBaseFragment? {
        val frag = supportFragmentManager.findFragmentById(UiResourceIds.auth_nav_host_fragment) as NavHostFragment
        return frag.childFragmentManager.fragments[0] as? StepBaseFragment
    }

    lateinit var binding: WithdrawalAuthBinding

    /**
     * Requires the "auth_register_response" extra; the non-null cast fails if it is missing.
     */
    private fun initStepFromIntent() {
        registerInfo = intent.getSerializableExtra("auth_register_response") as RegisterStepResponse

        stepViewModel.setDeposits(registerInfo.deposits)

        url = (intent.getStringExtra("AUTH_URL")
            ?: AbstractApplication.getInstanceOrNull()?.configs?.customerRegistrationAddress
            ?: AppConfig.instance.getDefaultUrl())

        // ACCEPTED, REGISTERED and REJECTED all jump straight to the finish screen. Any other
        // state keeps the current stepState, which is the agreement step on a fresh start.
        if (registerInfo.state != RegistrationState.ACCEPTED && registerInfo.state != RegistrationState.REGISTERED) {
            if (registerInfo.state == RegistrationState.REJECTED) {
                stepState = WithdrawalAuthStep.STEP_FINISH
                findNavController(UiResourceIds.auth_nav_host_fragment).navigate(finishFragmentMapper.actionFor(registerInfo))
            }
        } else {
            stepState = WithdrawalAuthStep.STEP_FINISH
            findNavController(UiResourceIds.auth_nav_host_fragment).navigate(finishFragmentMapper.actionFor(registerInfo))
        }
        updateStepperUi()
    }

    /**
     * The back button's visibility is set three times here, and only the last assignment, from the
     * final if/else, takes effect.
     */
    private fun updateStepperUi() {
        with(binding) {
            stepperBack.visibility = if (stepState.ordinal == 0) View.INVISIBLE else View.VISIBLE
            // Only the last enum constant gets the finish label; every other step shows the
            // go-next label.
            stepperNext.setText(if (stepState.ordinal == WithdrawalAuthStep.values().size - 1) StringResources.finish else AppStringIds.go_next)
            stepper.currentStep = stepState.stepIndex()
            if (stepState == WithdrawalAuthStep.STEP_AGREEMENT || stepState == WithdrawalAuthStep.STEP_FINISH) {
                stepperBack.hide()
                stepperNext.hide()
                stepper.hide()
            } else {
                stepperBack.show()
                stepperNext.show()
                stepper.show()
            }
            // The civil inquiry step also hides back, even though it shows next and the stepper.
            if (stepState == WithdrawalAuthStep.STEP_CIVIL_INQUIRY || stepState == WithdrawalAuthStep.STEP_AGREEMENT || stepState == WithdrawalAuthStep.STEP_FINISH) {
                stepperBack.invisible()
            } else {
                stepperBack.show()
            }
        }
    }

    /**
     * Moves stepState back to STEP_SELECT_ACCOUNT. Either alert button re-enables next, but only
     * the positive one continues the flow.
     */
    private fun showChangeMobileAlert() {
        stepState = WithdrawalAuthStep.STEP_SELECT_ACCOUNT
        val data = AlertDialogData(
            title = "",
            positiveButtonText = StringResources.change_mobile_number_alert,
            positiveButtonAction = {
                fetchRegisterState()
                enableNext(true)
            },
            negativeButtonAction = { enableNext(true) }
        )
        data.showAlert(supportFragmentManager, alertDialogTag)
    }

    /**
     * Shows the progress dialog, then queries the register state. On success it marks the flow
     * finished and calls submitSignature only when the body is non-null. A null body leaves the
     * user on the finish stepper with no navigation.
     */
    private fun fetchRegisterState() {
        showProgressDialog()
        userService.getRegisterState("$url/", object : DepositOwnerCallback<AuthRegisterStateResponse?> {
            override fun onError(error: ResponseError?) {
                dismissProgressDialog()
                showErrorSnackbar(error?.message)
            }

            override fun onSuccess(response: AuthRegisterStateResponse?) {
                stepState = WithdrawalAuthStep.STEP_FINISH
                updateStepperUi()
                dismissProgressDialog()
                if (response != null) {
                    submitSignature()
                }
            }
        })
    }

    /**
     * The width is actionBarHeight minus a quarter of it, using integer division. For example, 150
     * gives 150 - 37 = 113.
     */
    private fun showErrorSnackbar(message: String?) {
        MessageBar.make(message ?: getString(StringResources.retrofit_server_not_found))
            .withMaxWidth(actionBarHeight.let { it - it / 4 })
            .show(findViewById(UiResourceIds.auth_nav_host_fragment))
    }

    override fun enableNext(enabled: Boolean) {
        binding.stepperNext.isEnabled = enabled
    }

    /**
     * A non-null response always replaces registerInfo first, so the state checks below see the
     * newest server data.
     */
    override fun goNext(response: RegisterStepResponse?, restart: Boolean) {
        if (response != null) registerInfo = response
        // Restart resets only the state and stepper; it does not navigate. A null response leaves
        // an empty RegisterStepResponse.
        if (restart) {
            stepState = WithdrawalAuthStep.STEP_AGREEMENT
            registerInfo = response ?: RegisterStepResponse()
            updateStepperUi()
            return
        }

        if (registerInfo.state == RegistrationState.REGISTERED || registerInfo.state == RegistrationState.ACCEPTED) {
            stepState = WithdrawalAuthStep.STEP_FINISH
            findNavController(UiResourceIds.auth_nav_host_fragment).navigate(finishFragmentMapper.actionFor(registerInfo))
            updateStepperUi()
        } else {
            // Next stays disabled until the step shown by this call re-enables it.
            binding.stepperNext.isEnabled = false
            // Keeps advancing while the reached step is already marked as done in registerInfo
            var loop = true
            while (loop) {
                stepState = stepState.next()
                when (stepState) {
                    WithdrawalAuthStep.STEP_CIVIL_INQUIRY -> {
                        findNavController(UiResourceIds.auth_nav_host_fragment).navigate(UiResourceIds.action_withdrawalAuthRulesFragment_to_withdrawalAuthCivilInquiryFragment, bundleOf("scenario" to "WITHDRAWAL_AUTH"))
                        loop = registerInfo.serial ?: false
                    }
                    WithdrawalAuthStep.STEP_CHALLENGE_VIDEO -> {
                        findNavController(UiResourceIds.auth_nav_host_fragment).navigate(
                            UiResourceIds.action_withdrawalAuthTakeImageFragment_to_withdrawalAuthCaptureVideoFragment,
                            bundleOf("step" to "challengeVideo", "scenario" to "WITHDRAWAL_AUTH")
                        )
                        loop = registerInfo.challengeVideo ?: false
                    }
                    WithdrawalAuthStep.STEP_SIGNATURE -> {
                        // The "step" argument carries the enum itself, so the shared image
                        // fragment knows whether it is capturing a signature or a selfie.
                        findNavController(UiResourceIds.auth_nav_host_fragment).navigate(UiResourceIds.action_withdrawalAuthCaptureVideoFragment_to_withdrawalAuthTakeImageFragment, bundleOf("step" to stepState))
                        loop = registerInfo.signature ?: false
                    }
                    WithdrawalAuthStep.STEP_SELFIE -> {
                        findNavController(UiResourceIds.auth_nav_host_fragment).navigate(UiResourceIds.action_withdrawalAuthCivilInquiryFragment_to_withdrawalAuthTakeImageFragment, bundleOf("step" to stepState))
                        loop = registerInfo.selfie ?: false
                    }
                    WithdrawalAuthStep.STEP_SELECT_ACCOUNT -> {
                        // Active users pick from the account list; the others go to manual account
                        // entry. Both continue past the step only when selectedDeposits is true.
                        if (UserInfo.isActive()) {
                            findNavController(UiResourceIds.auth_nav_host_fragment).navigate(selectAccountFragmentMapper.actionFor(registerInfo))
                            loop = registerInfo.selectedDeposits ?: false
                        } else {
                            findNavController(UiResourceIds.auth_nav_host_fragment).navigate(UiResourceIds.action_withdrawalAuthTakeImageFragment_to_withdrawalAuthAccountManualFragment)
                            loop = registerInfo.selectedDeposits ?: false
                        }
                    }
                    WithdrawalAuthStep.STEP_FINISH -> {
                        // Ends the loop at the alert instead of the finish screen. The alert sets
                        // stepState to STEP_SELECT_ACCOUNT again.
                        showChangeMobileAlert()
                        loop = false
                    }
                    else -> {}
                }
                updateStepperUi()
            }
        }
    }

    /**
     * On the finish step, back closes the activity. On the agreement step the state stays put. Any
     * other step moves stepState back one and disables next.
     */
    override fun onBackPressed() {
        when (stepState) {
            WithdrawalAuthStep.STEP_FINISH -> {
                finish()
                return
            }
            WithdrawalAuthStep.STEP_AGREEMENT -> {}
            else -> {
                stepState = stepState.previous()
                binding.stepperNext.isEnabled = false
            }
        }
        updateStepperUi()
        // When only one activity-level back stack entry remains, the activity closes instead of
        // popping.
        if (supportFragmentManager.backStackEntryCount == 1) finish() else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WithdrawalAuthBinding.inflate(layoutInflater)
        // State is restored only when "Step" exists. onSaveInstanceState writes "Step" and
        // "auth_info" together, so "auth_info" is then present.
        var saved: RegisterStepResponse? = null
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Step")) {
                saved = savedInstanceState.getSerializable("auth_info") as RegisterStepResponse
                stepState = savedInstanceState.getSerializable("Step") as WithdrawalAuthStep
            }
        }
        setContentView(binding.root)
        binding.stepper.stepCount = WithdrawalAuthStep.count()
        binding.stepper.currentStep = stepState.stepIndex()
        binding.stepper.setTypeface(Typeface.createFromAsset(assets, getString(FontStringIds.font_path)))
        // Next does not advance by itself. It asks the current step fragment to run initStepViews,
        // and the fragment is expected to call goNext.
        binding.stepperNext.setOnClickListener { getCurrentStepFragment()?.initStepViews() }
        binding.stepperBack.onClick(::onBackPressed)
        binding.stepperBack.show()
        // The restore path rebuilds url with the same fallback chain but skips navigation and
        // stepViewModel.setDeposits. The nav host restores its own back stack.
        if (saved != null) {
            registerInfo = saved
            url = (intent.getStringExtra("AUTH_URL")
                ?: AbstractApplication.getInstanceOrNull()?.configs?.customerRegistrationAddress
                ?: AppConfig.instance.getDefaultUrl())
            updateStepperUi()
        } else {
            initStepFromIntent()
        }
    }

    override fun onDestroy() {
        // Restores the app lock that onStart turned off.
        LockManager.getInstance().setLockEnabled(true)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag value is cast to Boolean; when it is true, the activity closes every time it
        // resumes.
        if (FeatureFlags.of(this, AppConfig.getFlagKey()).value() as Boolean) finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Skipped when registerInfo was never assigned, so a recreation then follows the intent
        // path again.
        if (::registerInfo.isInitialized) {
            outState.putSerializable("auth_info", registerInfo)
            outState.putSerializable("Step", stepState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The app lock stays off from here until onDestroy turns it back on.
        LockManager.getInstance().setLockEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        // Also clears the reference, so the next showProgressDialog builds a fresh dialog.
        dismissProgressDialog()
    }

    /**
     * Shows no progress dialog of its own, because fetchRegisterState has already dismissed it.
     * The completion screen depends on UserInfo.isActive().
     */
    private fun submitSignature() {
        userService.submitStep("$url/", "set-signature", object : DepositOwnerCallback<RegisterStepResponse> {
            override fun onError(error: ResponseError?) {
                dismissProgressDialog()
                showErrorSnackbar(error?.message)
            }

            override fun onSuccess(result: RegisterStepResponse) {
                dismissProgressDialog()
                if (UserInfo.isActive()) {
                    findNavController(UiResourceIds.auth_nav_host_fragment).navigate(takeAccountFragmentMapper.actionToChangeSignatureCompletion(result))
                } else {
                    findNavController(UiResourceIds.auth_nav_host_fragment).navigate(registerFragmentMapper.actionFor(result))
                }
            }
        })
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            // Dismisses only a visible dialog but always drops the reference.
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    private fun showProgressDialog() {
        // Reuses a dialog that is already showing, so repeated calls never stack dialogs. It is
        // not cancelable and goes away only through dismissProgressDialog.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = ProgressDialog(this).also {
                it.setTitle(StringResources.wait_title)
                it.setMessage(getString(StringResources.wait_message))
                it.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                it.setCancelable(false)
                it.show()
            }
        }
    }
}

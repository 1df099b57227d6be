/*
 * Runs the remote activation wizard: a nav graph of step fragments under a stepper bar.
 * currentStep and registerInfo are the shared state that step fragments read through
 * RegisterStepView and that goNext and onBackPressed change. The starting state comes from the
 * saved bundle after recreation, or otherwise from the intent's response extra, and a registration
 * already REGISTERED or REJECTED jumps straight to completion. Every change of step ends in
 * updateStepper, which derives the bar's buttons and label from currentStep. The app lock is off
 * from onStart until onDestroy.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.sharedfeatures.fragment.RegisterStepView
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationStepViewModel
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.LockManager
import unnamed.FontIds
import unnamed.NavigationGraphIds
import unnamed.NavigationStringIds
import unnamed.RemoteActivationBinding
import unnamed.RemoteActivationDirections
import unnamed.RemoteActivationStep
import unnamed.SecureActivity
import unnamed.FeatureFlags
import unnamed.RegisterStepState
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.ViewVisibility

class RemoteActivationActivity : SecureActivity(), RegisterStepView {

    lateinit var binding: RemoteActivationBinding
    private var progressDialog3: ProgressDialog? = null
    private lateinit var registerInfo: RegisterStepResponse
    private val viewModel3: RegistrationStepViewModel by viewModel()
    /**
     * Starts at the agreement step and is changed only by restoring saved state, loadInitialState,
     * goNext and onBackPressed; stepState exposes it to fragments.
     */
    var currentStep: RemoteActivationStep =
        RemoteActivationStep.STEP_AGREEMENT
    override val stepState: RegisterStepState
        get() = currentStep

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RemoteActivationBinding.inflate(layoutInflater)
        val fragment =
            supportFragmentManager.findFragmentById(UiResourceIds.remote_activation_nav_host_fragment) as NavHostFragment
        val navController = fragment.navController
        navController.setGraph(NavigationGraphIds.remote_activation_graph)
        var info: RegisterStepResponse? = null
        // The step and info are restored only when "Step" is present, and onSaveInstanceState
        // always writes both keys together, so "info" is there too.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Step")) {
                info = savedInstanceState.getSerializable("info") as RegisterStepResponse
                currentStep = savedInstanceState.getSerializable("Step") as RemoteActivationStep
            }
        }
        setContentView(binding.root)
        // The bar's step count comes from the enum helper, and its position from the step's own
        // index() rather than its ordinal.
        binding.stepper.setStepCount(RemoteActivationStep.stepCount())
        binding.stepper.setCurrentStep(currentStep.index())
        binding.stepper.setTypeface(
            Typeface.createFromAsset(assets, getString(FontIds.font_path))
        )
        binding.stepperNext.setOnClickListener {
            // Next does not change the step here; it hands control to the visible step fragment,
            // which is expected to call goNext when done.
            val stepFragment = currentStepFragment
            stepFragment?.initStepViews()
        }
        ViewVisibility.bindBackPressed(binding.stepperBack) { onBackPressed() }
        ViewVisibility.show(binding.stepperBack)
        // After recreation the saved response is reused, so the intent's response extra is read
        // only on a first start.
        if (info != null) {
            registerInfo = info
            updateStepper()
        } else {
            loadInitialState()
        }
    }

    override fun onStart() {
        super.onStart()
        // The lock is turned off on every start but turned back on only in onDestroy, so it stays
        // off while the activity is merely stopped.
        LockManager.getInstance().setLockEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        // Clearing the dialog on stop means none is left showing over a screen that is no longer
        // visible.
        dismissProgressDialog()
    }

    override fun onDestroy() {
        LockManager.getInstance().setLockEnabled(true)
        super.onDestroy()
    }

    override val response: RegisterStepResponse
        get() = registerInfo
    override val baseUrl: String
        get() = (UserInfo.getHostUrl() ?: AppConfig.instance().defaultHostUrl()) + "/"

    override fun enableNext(enable: Boolean) {
        binding.stepperNext.setEnabled(enable)
    }

    val currentStepFragment: StepBaseFragment?
        get() {
            val navHost =
                supportFragmentManager.findFragmentById(UiResourceIds.remote_activation_nav_host_fragment) as NavHostFragment
            // Only the nav host's first child fragment is inspected; if that fragment is not a
            // StepBaseFragment the result is null, and with no child fragment the indexing throws.
            val fragment = navHost.childFragmentManager.fragments[0]
            return (if (fragment is StepBaseFragment) fragment else null) as StepBaseFragment?
        }

    private fun updateStepper() {
        val binding = binding
        // INVISIBLE keeps the button's space on the first step, but the checks below decide the
        // button's final state.
        binding.stepperBack.setVisibility(if (currentStep.ordinal == 0) View.INVISIBLE else View.VISIBLE)
        // The last enum value shows the finish label, and every other step shows go next.
        binding.stepperNext.setText(if (currentStep.ordinal == RemoteActivationStep.values().size - 1) getString(
            NavigationStringIds.finish
        ) else getString(StringIds.go_next))
        binding.stepper.setCurrentStep(currentStep.index())
        // Agreement and finish hide all three controls with conceal; every other step shows them.
        if (currentStep == RemoteActivationStep.STEP_AGREEMENT || currentStep == RemoteActivationStep.STEP_FINISH) {
            ViewVisibility.conceal(binding.stepperBack)
            ViewVisibility.conceal(binding.stepperNext)
            ViewVisibility.conceal(binding.stepper)
        } else {
            ViewVisibility.show(binding.stepperBack)
            ViewVisibility.show(binding.stepperNext)
            ViewVisibility.show(binding.stepper)
        }
        // This overrides the earlier visibility of back: it ends up shown only on steps other than
        // card activation, agreement and finish. For example, civil inquiry shows back, while card
        // activation shows next and the stepper but hides back.
        if (currentStep != RemoteActivationStep.STEP_CARD_ACTIVATION && currentStep != RemoteActivationStep.STEP_AGREEMENT && currentStep != RemoteActivationStep.STEP_FINISH) {
            ViewVisibility.show(binding.stepperBack)
        } else {
            ViewVisibility.hide(binding.stepperBack)
        }
    }

    private fun loadInitialState() {
        val response = intent
            .getSerializableExtra("response") as RegisterStepResponse
        registerInfo = response
        // The view model gets the deposits before any step fragment asks for them.
        viewModel3.setDeposits(registerInfo.deposits)
        if (response.state == RegistrationState.REGISTERED || response.state == RegistrationState.REJECTED) {
            currentStep = RemoteActivationStep.STEP_FINISH
            try {
                // The nav host's view (which findNavController(id) reads) exists only from onStart.
                (supportFragmentManager.findFragmentById(UiResourceIds.remote_activation_nav_host_fragment) as NavHostFragment).navController
                    .navigate(RemoteActivationDirections.toCompletion(registerInfo))
            } catch (ignore: Exception) {
            }
            updateStepper()
            return
        }
        updateStepper()
    }

    fun dismissProgressDialog() {
        // Dropping the reference after dismissing makes repeated calls do nothing, for example
        // onStop followed by an explicit call.
        val dialog = progressDialog3
        if (dialog != null) {
            if (dialog.isShowing) dialog.dismiss()
            progressDialog3 = null
        }
    }

    fun hideStepperControls() {
        binding.stepper.setVisibility(View.GONE)
        binding.stepperBack.setVisibility(View.GONE)
        binding.stepperNext.setVisibility(View.GONE)
    }

    fun showStepperControls() {
        binding.stepper.setVisibility(View.VISIBLE)
        binding.stepperBack.setVisibility(View.VISIBLE)
        binding.stepperNext.setVisibility(View.VISIBLE)
    }

    override fun goNext(info: RegisterStepResponse?, last: Boolean) {
        // A null info keeps the current response, except in the last branch, which replaces it
        // with an empty one.
        if (info != null)
            registerInfo = info
        if (last) {
            // After the final screen the wizard restarts at the agreement step, navigating from
            // completion back to the rules fragment.
            currentStep = RemoteActivationStep.STEP_AGREEMENT
            registerInfo = info ?: RegisterStepResponse()
            val navController = findNavController(UiResourceIds.remote_activation_nav_host_fragment)
            navController.navigate(UiResourceIds.action_completionFragment_to_rulesFragment)
            updateStepper()
            return
        }
        if (registerInfo.state !== RegistrationState.REGISTERED
            && registerInfo.state !== RegistrationState.REJECTED
        ){
            // Next is disabled while moving on, so the newly shown fragment must enable it through
            // enableNext.
            binding.stepperNext.setEnabled(false)
            // Move forward, skipping steps whose flag in the response is already set
            var doIt = true
            // Each pass advances one step and navigates to it, and the loop continues only while
            // that step's flag is exactly true, so null counts as not done. For example, from
            // agreement with card=true and idCard=false, the loop passes card activation and stops
            // on civil inquiry. Skipped steps are still navigated through.
            while (doIt) {
                currentStep = currentStep.next()
                when (currentStep) {
                    RemoteActivationStep.STEP_CARD_ACTIVATION -> {
                        findNavController(UiResourceIds.remote_activation_nav_host_fragment)
                            .navigate(UiResourceIds.action_rulesFragment_to_remoteActivationSendCardInfoFragment,
                                bundleOf("activationCode" to intent.getStringExtra("activationCode")))
                        doIt = registerInfo.card == true
                    }
                    RemoteActivationStep.STEP_CIVIL_INQUIRY -> {
                        findNavController(UiResourceIds.remote_activation_nav_host_fragment)
                            .navigate(UiResourceIds.action_remoteActivationSendCardInfoFragment_to_civilInquiryFragment,
                                bundleOf("scenario" to "REMOTE_ACTIVATION", "activationCode" to intent.getStringExtra("activationCode")))
                        doIt = registerInfo.idCard == true
                    }
                    RemoteActivationStep.STEP_CHALLENGE_VIDEO -> {
                        findNavController(UiResourceIds.remote_activation_nav_host_fragment)
                            .navigate(UiResourceIds.action_civilInquiryFragment_to_captureVideoFragment,
                                bundleOf("step" to RemoteActivationStep.STEP_CHALLENGE_VIDEO.code(), "scenario" to "REMOTE_ACTIVATION"))
                        doIt = registerInfo.video == true
                    }
                    // Finish always stops the loop, so it cannot run past the last step.
                    RemoteActivationStep.STEP_FINISH -> {
                        findNavController(UiResourceIds.remote_activation_nav_host_fragment)
                            .navigate(UiResourceIds.action_captureVideoFragment_to_completionFragment,
                                bundleOf("registerInfo" to registerInfo))
                        doIt = false
                    }
                    else -> {
                    }
                }
                updateStepper()
            }
            return
        }
        // A response already REGISTERED or REJECTED skips every remaining step and goes straight
        // to completion.
        currentStep = RemoteActivationStep.STEP_FINISH
        val navController = findNavController(UiResourceIds.remote_activation_nav_host_fragment)
        navController.navigate(RemoteActivationDirections.toCompletion(registerInfo))
        updateStepper()
    }

    override fun onBackPressed() {
        // On the finish step, back closes the wizard rather than returning to an earlier step.
        if (currentStep == RemoteActivationStep.STEP_FINISH) {
            finish()
            return
        }
        // The agreement step has no earlier step, so currentStep stays the same there; otherwise
        // it moves back one and next waits to be re-enabled.
        if (currentStep !== RemoteActivationStep.STEP_AGREEMENT) {
            currentStep = currentStep.previous()
            binding.stepperNext.setEnabled(false)
        }
        updateStepper()
        // When only one entry is left on the activity's fragment back stack, the activity closes
        // instead of popping that entry.
        if (supportFragmentManager.backStackEntryCount == 1) {
            this.finish()
        } else
            super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved until registerInfo is set, and onCreate then falls back to the intent's
        // response.
        if (::registerInfo.isInitialized) {
            val info = registerInfo
            outState.putSerializable("info", info)
            outState.putSerializable("Step", currentStep)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The exit flag (developer mode seen) is re-checked on every resume; set, it ends the flow.
        if (FeatureFlags.of(this, AppConfig.exitFlagKey()).value())
            finish()
    }

    companion object
}

/*
 * Runs a multi-step registration wizard: one fragment per Step is shown in a single container, and
 * currentStep drives a stepper indicator plus back and next buttons through updateStepperUi. The
 * registration response comes from the launching intent on first creation, or from saved state
 * after the activity is recreated. Hosted fragments report results through showRegisterResponse,
 * which stores the new response and walks forward past steps the server marks as done. Next is
 * handed to the current fragment, while back moves currentStep backward in step with the fragment
 * back stack. The lock manager is disabled in onStart and enabled again only in onDestroy.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterAddressFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterBaseFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterBirthCertificateFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterCardAddressFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterCivilInquiryFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterFinishedFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterSelectCardDesign
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterSelectDepositTypeFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterStartFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterTakeImageFragment
import ir.dradevo.kilid.presentation.ui.fragment.register.RegisterVideoFragment
import ir.dradevo.kilid.sharedfeatures.fragment.Step
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityDefineUserBinding
import unnamed.FontIds
import unnamed.FeatureFlags
import unnamed.RegisterStepHost
import unnamed.RegisterViewModel
import unnamed.LockManager
import unnamed.SecureActivity
import unnamed.StringIds
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.goneView
import unnamed.hideView
import unnamed.invisibleView
import unnamed.onClick

class DefineUserActivity : SecureActivity(), RegisterStepHost {

    companion object {}

    /**
     * Assigned in onCreate, either from saved state or in initRegistrationFlow;
     * onSaveInstanceState checks isInitialized because it can run before that.
     */
    override lateinit var registerInfo: RegisterStepResponse

    override var currentStep: Step = Step.STEP_AGREEMENT

    /**
     * Uses the application's customerRegistrationAddress when configs and that field are non-null,
     * otherwise the AppConfig default; a slash is always appended, so an address "a" yields "a/".
     */
    override val baseUrl: String
        get() = "${(application as AbstractApplication).configs?.customerRegistrationAddress
            ?: AppConfig.getInstance().defaultRegistrationAddress()}/"

    /**
     * Lets hosted fragments turn Next on or off; showRegisterResponse and onBackPressed turn it
     * off when the step changes.
     */
    override fun setNextEnabled(enabled: Boolean) {
        binding.stepperNext.isEnabled = enabled
    }

    var progressDialog: ProgressDialog? = null
    val viewModel: RegisterViewModel by viewModel()
    lateinit var binding: ActivityDefineUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDefineUserBinding.inflate(layoutInflater)
        var savedRegResponse: RegisterStepResponse? = null
        // "Step" and "reg_info" are written together in onSaveInstanceState, so the presence of
        // "Step" is enough to read both.
        if (savedInstanceState?.containsKey("Step") == true) {
            savedRegResponse = savedInstanceState.getSerializable("reg_info") as RegisterStepResponse
            currentStep = savedInstanceState.getSerializable("Step") as Step
        }
        setContentView(binding.root)

        binding.stepper.setStepCount(Step.stepCount())
        binding.stepper.setCurrentStep(currentStep.stepIndex())

        binding.stepper.setTypeface(
            Typeface.createFromAsset(assets, getString(FontIds.font_path))
        )
        binding.stepperNext.setOnClickListener(this::onNextClick)
        binding.stepperBack.onClick {
            onBackPressed()
        }
        binding.stepperBack.hideView()

        // On recreation the fragment manager restores its own fragments and back stack, so only
        // the stepper chrome is refreshed and no fragment is shown.
        if (savedRegResponse != null) {
            registerInfo = savedRegResponse
            updateStepperUi()
        } else {
            initRegistrationFlow()
        }
    }

    override fun onDestroy() {
        LockManager.getInstance().setLockEnabled(true)
        super.onDestroy()
    }

    /**
     * Checked on every resume, so setting the exit flag while the activity is in the background
     * closes it on return; the flag's value is cast to Boolean.
     */
    override fun onResume() {
        super.onResume()
        if (FeatureFlags.of(this, AppConfig.exitFlagKey()).value() as Boolean) {
            finish()
        }
    }

    /**
     * When registerInfo was never set, nothing is saved, and the next onCreate takes the intent
     * path again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (::registerInfo.isInitialized) {
            outState.putSerializable("reg_info", registerInfo)
            outState.putSerializable("Step", currentStep)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * ACCEPTED, REGISTERED and REJECTED open directly on the finish step; every other state starts
     * at the agreement fragment with currentStep left as it is.
     */
    private fun initRegistrationFlow() {
        registerInfo = intent.getSerializableExtra("register_response") as RegisterStepResponse
        when (registerInfo.state) {
            RegistrationState.ACCEPTED -> {
                currentStep = Step.STEP_FINISH
                showFragment(RegisterFinishedFragment.newInstance())
            }
            RegistrationState.REGISTERED -> {
                currentStep = Step.STEP_FINISH
                showFragment(RegisterFinishedFragment.newInstance())
            }
            RegistrationState.REJECTED -> {
                currentStep = Step.STEP_FINISH
                showFragment(RegisterFinishedFragment.newInstance())
            }
            else -> showFragment(RegisterStartFragment())
        }
        updateStepperUi()
    }

    override fun showRegisterResponse(
        response: RegisterStepResponse?,
        tryAgain: Boolean
    ) {
        // The wait dialog of the fragment that issued the request is hidden before any fragment is
        // replaced.
        getCurrentFragment()?.hideWaitDialog()

        if (tryAgain) {
            currentStep = Step.STEP_AGREEMENT
            showFragment(RegisterStartFragment())
            updateStepperUi()
            return
        }

        // A null response keeps the previously stored registerInfo, so the skip checks below use
        // the older flags.
        if (response != null) registerInfo = response

        // Only REGISTERED and ACCEPTED jump to finish here; REJECTED and all other states go
        // through the skipping loop.
        when (registerInfo.state) {
            RegistrationState.REGISTERED -> {
                currentStep = Step.STEP_FINISH
                showFragment(RegisterFinishedFragment.newInstance())
                updateStepperUi()
                return
            }
            RegistrationState.ACCEPTED -> {
                currentStep = Step.STEP_FINISH
                showFragment(RegisterFinishedFragment.newInstance())
                updateStepperUi()
                return
            }
            else -> {
                // move on past the steps the server reports as already done
                var skipStep = true
                // Next stays disabled after the loop until something calls setNextEnabled(true).
                binding.stepperNext.isEnabled = false
                // Each pass advances one step and shows that step's fragment, then repeats only
                // while that step's flag in registerInfo is true; a null flag counts as false.
                // Every skipped step still adds its own back-stack entry, which keeps back
                // navigation at one pop per step.
                while (skipStep) {
                    currentStep = currentStep.nextStep()

                    // This index is temporary; updateStepperUi at the end of the method resets the
                    // stepper to stepIndex().
                    binding.stepper.setCurrentStep(currentStep.stepIndex() + 1)

                    when (currentStep) {
                        Step.STEP_AGREEMENT -> {
                            val fragment = RegisterStartFragment()
                            showFragment(fragment)
                            skipStep = false
                        }

                        Step.STEP_CIVIL_INQUIRY -> {
                            val fragment = RegisterCivilInquiryFragment()
                            showFragment(fragment)
                            skipStep = registerInfo.serial ?: false
                        }

                        Step.STEP_SELFIE,
                        Step.STEP_NATIONAL_CARD,
                        Step.STEP_CERTIFICATE,
                        Step.STEP_CERTIFICATE_DETAILS,
                        Step.STEP_SIGNATURE -> {
                            // A single fragment class serves all five image steps and is told
                            // which one through the step argument.
                            val fragment = RegisterTakeImageFragment.newInstance(currentStep)
                            showFragment(fragment)
                            // The else branches here and in the video group only satisfy
                            // exhaustiveness, because the outer branch already limits currentStep.
                            skipStep = when (currentStep) {
                                Step.STEP_SELFIE -> registerInfo.selfie ?: false
                                Step.STEP_NATIONAL_CARD -> registerInfo.idCard ?: false
                                Step.STEP_CERTIFICATE -> registerInfo.cert ?: false
                                Step.STEP_CERTIFICATE_DETAILS -> registerInfo.certDetails
                                    ?: false
                                Step.STEP_SIGNATURE -> registerInfo.signature ?: false
                                else -> false
                            }
                        }

                        Step.STEP_SIGNATURE_VIDEO,
                        Step.STEP_CHALLENGE_VIDEO -> {
                            val fragment = RegisterVideoFragment.newInstance(currentStep)
                            showFragment(fragment)
                            skipStep = when (currentStep) {
                                Step.STEP_SIGNATURE_VIDEO -> registerInfo.signatureVideo
                                    ?: false
                                Step.STEP_CHALLENGE_VIDEO -> registerInfo.challengeVideo
                                    ?: false
                                else -> false
                            }
                        }

                        Step.STEP_ADDRESS -> {
                            val fragment = RegisterAddressFragment()
                            showFragment(fragment)
                            skipStep = registerInfo.address ?: false
                        }

                        Step.STEP_CARD_DESIGN -> {
                            val fragment = RegisterSelectCardDesign()
                            showFragment(fragment)
                            // cardDesignID is read as a nullable Boolean, so the step is skipped
                            // only when it is true.
                            skipStep = registerInfo.cardDesignID ?: false
                        }

                        Step.STEP_BIRTH_PLACE -> {
                            val fragment = RegisterBirthCertificateFragment()
                            showFragment(fragment)
                            skipStep = false
                        }

                        Step.STEP_CARD_ADDRESS -> {
                            // The combined address is handed to the view model before the
                            // card-address fragment is created.
                            viewModel.setCombinedAddress(registerInfo.combinedAddress)
                            val fragment = RegisterCardAddressFragment()
                            showFragment(fragment)
                            // With no combined address the step is always skipped, whatever
                            // cardAddress holds; otherwise it is skipped only when cardAddress is
                            // true.
                            skipStep = registerInfo.combinedAddress == null ||
                                    (registerInfo.cardAddress ?: false)
                        }

                        Step.STEP_DEPOSIT_TYPE -> {
                            val fragment = RegisterSelectDepositTypeFragment.newInstance()
                            showFragment(fragment)
                            skipStep = false
                        }

                        Step.STEP_FINISH -> {
                            val fragment = RegisterFinishedFragment.newInstance()
                            showFragment(fragment)
                            skipStep = false
                        }
                    }
                }
            }
        }

        updateStepperUi()
    }

    /**
     * showFragment gives every fragment the same tag. The result is null when nothing is found or
     * the fragment is not a RegisterBaseFragment.
     */
    fun getCurrentFragment(): RegisterBaseFragment? {
        return supportFragmentManager.findFragmentByTag("register__") as? RegisterBaseFragment
    }

    override fun onBackPressed() {
        // From the birth-place step with no combined address, currentStep moves back once here and
        // once more below, two steps in all, and the view model address is cleared; with an
        // address, it is pushed back into the view model.
        if (currentStep == Step.STEP_BIRTH_PLACE) {
            if (registerInfo.combinedAddress == null) {
                currentStep = currentStep.previousStep()
                binding.stepper.setCurrentStep(currentStep.stepIndex() - 2)
                viewModel.setCombinedAddress("")
            } else {
                viewModel.setCombinedAddress(registerInfo.combinedAddress)
            }
        }

        // Back on the finish step closes the wizard; on the agreement step currentStep stays put;
        // any other step moves back one and disables Next.
        if (currentStep == Step.STEP_FINISH) {
            finish()
            return
        } else if (currentStep != Step.STEP_AGREEMENT) {
            currentStep = currentStep.previousStep()
            binding.stepperNext.isEnabled = false
        }

        updateStepperUi()

        // Popping the last entry would leave the container empty, so the activity finishes
        // instead; otherwise super pops one transaction.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Rebuilds all of the chrome from currentStep alone. The ordinal checks depend on the
     * declaration order of Step, so the last declared step shows the finish label.
     */
    fun updateStepperUi() {
        // set visibility of back step button
        binding.stepperBack.visibility =
            if (currentStep.ordinal == 0) View.INVISIBLE else View.VISIBLE

        // set text of next step button
        binding.stepperNext.setText(
            if (currentStep.ordinal == Step.values().size - 1) StringResources.finish else StringIds.go_next
        )

        // Overrides the +1 and -2 stepper indices set in showRegisterResponse and onBackPressed.
        binding.stepper.setCurrentStep(currentStep.stepIndex())

        // hide fixed section in some registration steps
        if (currentStep == Step.STEP_AGREEMENT || currentStep == Step.STEP_FINISH) {
            binding.stepperBack.goneView()
            binding.stepperNext.goneView()
            binding.stepper.goneView()
        } else {
            binding.stepperBack.visibility = View.VISIBLE
            binding.stepperNext.visibility = View.VISIBLE
            binding.stepper.visibility = View.VISIBLE
        }

        // This block runs after the previous one, so on the agreement and finish steps the back
        // button ends up with invisibleView rather than goneView. On civil inquiry, back keeps its
        // space but is not shown.
        if (currentStep == Step.STEP_CIVIL_INQUIRY || currentStep == Step.STEP_AGREEMENT || currentStep == Step.STEP_FINISH) {
            binding.stepperBack.invisibleView()
        } else {
            binding.stepperBack.visibility = View.VISIBLE
        }

    }

    /**
     * The field is copied to a local so it can be smart-cast. It is cleared even when the dialog
     * was not showing, so a later call does nothing.
     */
    fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            progressDialog = null
        }
    }

    /**
     * Every step replaces the container's content under one shared tag and pushes a back-stack
     * entry; commit only schedules the transaction, so it is applied later.
     */
    fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(UiResourceIds.fragment_container, fragment, "register__")
        ft.addToBackStack("register__")
        ft.commit()
    }

    /**
     * Next only asks the current fragment to submit and does nothing when no tagged fragment
     * exists; advancing happens later through showRegisterResponse.
     */
    private fun onNextClick(view: View) {
        val fragment = getCurrentFragment()

        fragment?.submitAddress()
    }

    override fun onStart() {
        super.onStart()
        // The lock is not enabled again in onStop, only in onDestroy, so it stays off while the
        // activity is in the background.
        LockManager.getInstance().setLockEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        // Any progress dialog is dismissed and dropped whenever the activity stops being visible.
        dismissProgressDialog()
    }

}

/*
 * Hosts a multi-step user registration wizard: one fragment per Step is shown under a fixed tag,
 * with a stepper indicator and back/next buttons around it. onCreate binds the views. It then
 * either restores the step and the server registration record from saved state, or reads the
 * record from the intent and picks the first screen. Fragments report progress through
 * updateRegisterInfo, which walks forward through Step values and skips those the record marks as
 * done, while onBackPressed steps back one. currentStep and registerInfo are the shared state, and
 * updateStepper runs after each change so the buttons and indicator match them.
 */
package ir.dradevo.kilid.activity

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.badoualy.stepperindicator.StepperIndicator

import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.register.CivilInquiryFragment
import ir.dradevo.kilid.fragment.register.RegisterAddressFragment
import ir.dradevo.kilid.fragment.register.RegisterBaseFragment
import ir.dradevo.kilid.fragment.register.RegisterBirthCertificateFragment
import ir.dradevo.kilid.fragment.register.RegisterFinishedFragment
import ir.dradevo.kilid.fragment.register.RegisterSelectCardDesign
import ir.dradevo.kilid.fragment.register.RegisterSelectDepositTypeFragment
import ir.dradevo.kilid.fragment.register.RegisterStartFragment
import ir.dradevo.kilid.fragment.register.RegisterTakeImageFragment
import ir.dradevo.kilid.fragment.register.RegisterVideoFragment

import ir.dradevo.kilid.app.AbstractApplication
import unnamed.BaseActivity
import unnamed.LockManager
import unnamed.RegisterHost
import unnamed.RegisterStatus
import unnamed.RegisterStepResponse
import unnamed.SessionManager
import unnamed.Step
import unnamed.ViewUtils

class DefineUserActivity : BaseActivity(), RegisterHost {

    /**
     * ButterKnife.bind in onCreate binds these three views, so touching them before that call
     * makes the lateinit access throw.
     */
    @BindView(R.id.rsb_state)
    lateinit var indicator: StepperIndicator
    @BindView(R.id.stepper_view_back)
    lateinit var stepperBack: Button
    @BindView(R.id.stepper_view_next)
    lateinit var stepperNext: Button

    private var progressDialog: ProgressDialog? = null
    /**
     * Starts at STEP_AGREEMENT; onCreate replaces it with the saved value when state is restored.
     */
    override var currentStep: Step = Step.STEP_AGREEMENT
    /**
     * Set from the intent in initStep, from saved state in onCreate, or by updateRegisterInfo;
     * onSaveInstanceState checks isInitialized before writing it.
     */
    private lateinit var registerInfo: RegisterStepResponse

    /**
     * The dialog is dismissed only if it is showing, but the reference is always nulled, so a
     * second call does nothing.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    fun initStep() {
        // Requires the "register_response" extra; a missing or differently typed value makes this
        // cast throw.
        registerInfo = intent.getSerializableExtra("register_response") as RegisterStepResponse
        // ACCEPTED, REGISTERED and REJECTED all jump straight to the finish screen; any other
        // status shows the start fragment and leaves currentStep as it is.
        if (registerInfo.status() == RegisterStatus.ACCEPTED) {
            currentStep = Step.STEP_FINISH
            showFragment(RegisterFinishedFragment.newInstance())
        } else if (registerInfo.status() == RegisterStatus.REGISTERED) {
            currentStep = Step.STEP_FINISH
            showFragment(RegisterFinishedFragment.newInstance())
        } else if (registerInfo.status() == RegisterStatus.REJECTED) {
            currentStep = Step.STEP_FINISH
            showFragment(RegisterFinishedFragment.newInstance())
        } else {
            showFragment(RegisterStartFragment())
        }
        updateStepper()
    }

    /**
     * Back is invisible on the first enum constant, and next reads "finish" on the last one.
     * Agreement and finish then override this by hiding both buttons and the indicator entirely.
     */
    fun updateStepper() {
        stepperBack.visibility = if (currentStep.ordinal == 0) View.INVISIBLE else View.VISIBLE
        stepperNext.setText(if (currentStep.ordinal == Step.values().size - 1) R.string.button_finish else R.string.button_submit)
        indicator.setCurrentStep(currentStep.stepIndex())
        if (currentStep == Step.STEP_AGREEMENT || currentStep == Step.STEP_FINISH) {
            ViewUtils.hide(stepperBack)
            ViewUtils.hide(stepperNext)
            ViewUtils.hide(indicator)
            return
        }
        ViewUtils.show(stepperBack)
        ViewUtils.show(stepperNext)
        ViewUtils.show(indicator)
    }

    /**
     * Every screen replaces the single fragment tagged "register__", which is how currentFragment
     * finds it again.
     */
    override fun showFragment(fragment: Fragment) {
        super.replaceFragment(fragment, "register__")
    }

    /**
     * Uses the configured API URL when configs and apiUrl() are non-null, otherwise the session
     * default, and appends a slash to either.
     */
    override val baseUrl: String
        get() = ((application as AbstractApplication).configs?.apiUrl()
                ?: SessionManager.session().defaultApiUrl()) + "/"

    override val isBackEnabled: Boolean
        get() = true

    val currentFragment: RegisterBaseFragment?
        get() = supportFragmentManager.findFragmentByTag("register__") as? RegisterBaseFragment

    override fun setNextEnabled(enabled: Boolean) {
        stepperNext.isEnabled = enabled
    }

    override fun getRegisterInfo(): RegisterStepResponse {
        return registerInfo
    }

    /**
     * On the finish step the activity closes without touching the stepper. Elsewhere currentStep
     * moves back one (except at agreement), and next is disabled until setNextEnabled turns it on
     * again; then the base back handling runs.
     */
    override fun onBackPressed() {
        if (currentStep == Step.STEP_FINISH) {
            finish()
            return
        }
        if (currentStep != Step.STEP_AGREEMENT) {
            currentStep = currentStep.previous()
            stepperNext.isEnabled = false
        }
        updateStepper()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var registerStepResponse: RegisterStepResponse? = null
        var isResumed = false
        // State counts as saved only when "Step" is present. onSaveInstanceState writes both keys
        // together, so "reg_info" is present then too.
        if (savedInstanceState != null && savedInstanceState.containsKey("Step")) {
            registerStepResponse = savedInstanceState.getSerializable("reg_info") as RegisterStepResponse
            currentStep = savedInstanceState.getSerializable("Step") as Step
        }
        setContentView(R.layout.activity_define_user)
        ButterKnife.bind(this)
        indicator.setStepCount(Step.count())
        indicator.setCurrentStep(currentStep.stepIndex())
        indicator.setTypeface(Typeface.createFromAsset(assets, getString(R.string.fontAddress)))
        // Next is forwarded to whichever registration fragment is current; with none found, the
        // click does nothing.
        stepperNext.setOnClickListener { currentFragment?.onNextClick() }
        ViewUtils.setOnClickListener(stepperBack, this::onBackPressed)
        ViewUtils.show(stepperBack)
        if (registerStepResponse != null) {
            registerInfo = registerStepResponse
            isResumed = true
        }
        // On restore initStep is skipped, so the intent extra is not reread and the restored
        // currentStep is kept.
        if (!isResumed) {
            initStep()
        }
    }

    override fun onDestroy() {
        // Pairs with onStart: LockManager is unblocked while the wizard is started and blocked
        // again once the activity is destroyed.
        LockManager.getInstance().setBlocked(true)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both keys are written only once registerInfo exists, which matches the containsKey check
        // in onCreate.
        if (::registerInfo.isInitialized) {
            outState.putSerializable("reg_info", registerInfo)
            outState.putSerializable("Step", currentStep)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        LockManager.getInstance().setBlocked(false)
    }

    override fun onStop() {
        super.onStop()
        dismissProgress()
    }

    /**
     * Called with the server's latest record. The current fragment is released first.
     * startFromBeginning resets to agreement whatever newInfo holds, and a null newInfo keeps the
     * previous record.
     */
    override fun updateRegisterInfo(newInfo: RegisterStepResponse?, startFromBeginning: Boolean) {
        val item = currentFragment
        item?.release()
        if (startFromBeginning) {
            currentStep = Step.STEP_AGREEMENT
            showFragment(RegisterStartFragment())
            updateStepper()
            return
        }
        if (newInfo != null) {
            registerInfo = newInfo
        }
        // Only ACCEPTED and REGISTERED end the flow here; REJECTED goes through the step walk
        // below, unlike in initStep.
        if (registerInfo.status() == RegisterStatus.ACCEPTED || registerInfo.status() == RegisterStatus.REGISTERED) {
            currentStep = Step.STEP_FINISH
            showFragment(RegisterFinishedFragment.newInstance())
            updateStepper()
            return
        }
        // Next stays disabled for whatever step the walk lands on.
        stepperNext.isEnabled = false
        var isStatusOkay = true

        // Advance past every step that the server reports as already done
        while (isStatusOkay) {
            // Each pass moves one step forward and shows that step's fragment. If the record says
            // the step is done, the loop repeats and the next fragment replaces it. Example: if
            // next() gives STEP_SELFIE and isSelfieDone() is true, the selfie fragment is shown
            // and then at once replaced by the following step's fragment.
            currentStep = currentStep.next()
            // Agreement, finish, deposit type and birth place always stop the walk, whatever the
            // record says. A step with no case leaves isStatusOkay true and is passed over.
            when (currentStep) {
                Step.STEP_AGREEMENT -> {
                    showFragment(RegisterStartFragment())
                    isStatusOkay = false
                }

                Step.STEP_NATIONAL_CARD -> {
                    showFragment(RegisterTakeImageFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isNationalCardDone()
                }

                Step.STEP_CIVIL_INQUIRY -> {
                    showFragment(CivilInquiryFragment())
                    isStatusOkay = registerInfo.isCivilInquiryDone()
                }

                Step.STEP_SELFIE -> {
                    showFragment(RegisterTakeImageFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isSelfieDone()
                }

                Step.STEP_SIGNATURE_VIDEO -> {
                    showFragment(RegisterVideoFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isSignatureVideoDone()
                }

                Step.STEP_CHALLENGE_VIDEO -> {
                    showFragment(RegisterVideoFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isChallengeVideoDone()
                }

                Step.STEP_CERTIFICATE -> {
                    showFragment(RegisterTakeImageFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isCertificateDone()
                }

                Step.STEP_CERTIFICATE_DETAILS -> {
                    showFragment(RegisterTakeImageFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isCertificateDetailsDone()
                }

                Step.STEP_SIGNATURE -> {
                    showFragment(RegisterTakeImageFragment.newInstance(currentStep))
                    isStatusOkay = registerInfo.isSignatureDone()
                }

                Step.STEP_ADDRESS -> {
                    showFragment(RegisterAddressFragment())
                    isStatusOkay = registerInfo.isAddressDone()
                }

                Step.STEP_CARD_DESIGN -> {
                    showFragment(RegisterSelectCardDesign.newInstance())
                    isStatusOkay = registerInfo.isCardDesignDone()
                }

                Step.STEP_FINISH -> {
                    showFragment(RegisterFinishedFragment.newInstance())
                    isStatusOkay = false
                }

                Step.STEP_DEPOSIT_TYPE -> {
                    showFragment(RegisterSelectDepositTypeFragment.newInstance())
                    isStatusOkay = false
                }

                Step.STEP_BIRTH_PLACE -> {
                    showFragment(RegisterBirthCertificateFragment())
                    isStatusOkay = false
                }

                else -> {}
            }
        }
        // Runs once after the walk, so the stepper shows only the step the walk stopped on.
        updateStepper()
    }

    companion object
}

package unnamed

import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.fragment.Step

/**
 * The registration activity as its step fragments see it: the registration as it stands, the step
 * shown, the registration address, the Next button, and the way on with the server's answer. The
 * steps call these under several names; the short forms below hand on to the members.
 */
interface RegisterStepHost {
    var registerInfo: RegisterStepResponse
    var currentStep: Step
    val baseUrl: String

    fun setNextEnabled(enabled: Boolean)

    /** Moves past the steps the answer reports done; tryAgain starts over from the terms. */
    fun showRegisterResponse(response: RegisterStepResponse?, tryAgain: Boolean)

    fun currentStep(): Step = currentStep
    fun token(): String = baseUrl
    fun getStepResponse(): RegisterStepResponse = registerInfo
    fun getRegisterStep(): RegisterStepResponse = registerInfo
    fun getRegisterData(): RegisterStepResponse = registerInfo

    fun setLoading(enabled: Boolean = true) = setNextEnabled(enabled)
    fun setNextButtonEnabled(enabled: Boolean) = setNextEnabled(enabled)
    fun enableNext() = setNextEnabled(true)
    fun isEnableBack() = setNextEnabled(true)
    fun onStepShown() = setNextEnabled(true)
    fun setProgress() = setNextEnabled(true)

    fun nextStep(response: RegisterStepResponse? = null) = showRegisterResponse(response, false)
    fun handleStep(response: RegisterStepResponse) = nextStep(response)
    fun navigateToNextStep(response: RegisterStepResponse) = nextStep(response)
    fun onStepResponse(response: RegisterStepResponse) = nextStep(response)
    fun onStepCompleted(response: RegisterStepResponse) = nextStep(response)
    fun navigateToStep(response: RegisterStepResponse) = nextStep(response)
    fun navigateToStep() = showRegisterResponse(null, true)
}

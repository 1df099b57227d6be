package ir.dradevo.kilid.sharedfeatures.fragment

import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import unnamed.RegisterStepState

/**
 * Contract for one registration step screen. It exposes the step's state and moves the flow
 * forward.
 */
interface RegisterStepView {
    val baseUrl: String

    val response: RegisterStepResponse

    val stepState: RegisterStepState

    /** The step the host is at. */
    fun currentStep(): RegisterStepState = stepState

    /** A step that has what it needs lets the user go on. */
    fun onStepCompleted() = enableNext(true)

    // When omitted, the argument defaults to true.
    fun enableNext(enable: Boolean = true)

    // An omitted data is null and an omitted isFromEnd is false: goNext() is goNext(null, false).
    fun goNext(data: RegisterStepResponse? = null, isFromEnd: Boolean = false)
}

package unnamed

/**
 * The steps of remote activation, in the order RemoteActivationActivity walks them. The stepper
 * shows the three steps between the rules and the result.
 */
enum class RemoteActivationStep(override val titleRes: Int, private val code: String) : RegisterStepState {
    STEP_AGREEMENT(StringResources.remote_activation, "agreement"),
    STEP_CARD_ACTIVATION(StringResources.card_info, "card"),
    STEP_CIVIL_INQUIRY(R.string.civil_inquiry, "civilInquiry"),
    STEP_CHALLENGE_VIDEO(StringResources.register_video_challenge_header, "challengeVideo"),
    STEP_FINISH(StringResources.finished, "finish");

    /** The name the server knows the step by (an upload's type). */
    fun code(): String = code

    /** The stepper's position: the card step is 0, the result is past the last step. */
    fun index(): Int = (ordinal - 1).coerceAtLeast(0)

    fun next(): RemoteActivationStep = values()[(ordinal + 1).coerceAtMost(values().size - 1)]

    fun previous(): RemoteActivationStep = values()[(ordinal - 1).coerceAtLeast(0)]

    companion object {
        /** The steps the stepper shows: all but the rules and the result. */
        fun stepCount(): Int = values().size - 2
    }
}

package ir.dradevo.kilid.sharedfeatures.fragment

import ir.dradevo.kilid.R
import unnamed.RegisterStepState

/**
 * The steps of withdrawal authorisation, in the order WithdrawalAuthActivity walks them. The
 * stepper shows the steps between the rules and the result.
 */
enum class WithdrawalAuthStep(override val titleRes: Int) : RegisterStepState {
    STEP_AGREEMENT(R.string.title_withdrawal_auth_rules),
    STEP_CIVIL_INQUIRY(R.string.civil_inquiry),
    STEP_SELFIE(R.string.withdrawal_auth_selfie),
    STEP_CHALLENGE_VIDEO(R.string.register_video_challenge_header),
    STEP_SIGNATURE(R.string.withdrawal_auth_signature),
    STEP_SELECT_ACCOUNT(R.string.title_withdrawal_auth_select_account),
    STEP_FINISH(R.string.finished);

    /** The stepper's position: the civil inquiry is 0, the result is past the last step. */
    fun stepIndex(): Int = (ordinal - 1).coerceAtLeast(0)

    fun next(): WithdrawalAuthStep = values()[(ordinal + 1).coerceAtMost(values().size - 1)]

    /** The name the server files this step's upload under. */
    fun key(): String = when (this) {
        STEP_SELFIE -> "selfie"
        STEP_SIGNATURE -> "signature"
        STEP_CHALLENGE_VIDEO -> "challengeVideo"
        else -> name
    }

    /** The line over the camera. */
    fun hint(): Int = if (this == STEP_SIGNATURE) R.string.withdrawal_auth_signature else R.string.withdrawal_auth_selfie_hint

    /** The hint dialog's message and picture; the steps have no hint picture (0), so no dialog. */
    fun hintMessage(): Int = hint()

    fun hintImage(): Int = 0

    fun previous(): WithdrawalAuthStep = values()[(ordinal - 1).coerceAtLeast(0)]

    companion object {
        /** The steps the stepper shows: all but the rules and the result. */
        fun count(): Int = values().size - 2
    }
}

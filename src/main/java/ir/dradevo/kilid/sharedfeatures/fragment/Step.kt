package ir.dradevo.kilid.sharedfeatures.fragment

import ir.dradevo.kilid.R
import unnamed.RegisterStepState

/**
 * The steps of customer registration, in the order DefineUserActivity walks them. key is the name
 * the server knows a photo or video step by; the stepper shows the steps between the terms and the
 * result.
 */
enum class Step(
    override val titleRes: Int,
    val key: String,
    private val hintText: Int = 0,
    private val hintImage: Int = 0,
) : RegisterStepState {
    STEP_AGREEMENT(R.string.register_user, "agreement"),
    STEP_CIVIL_INQUIRY(R.string.civil_inquiry, "serial"),
    STEP_SELFIE(R.string.register_selfie, "selfie", R.string.register_selfie_hint, R.drawable.register_hint),
    STEP_NATIONAL_CARD(R.string.register_national_card, "idCard", R.string.register_national_card_hint, R.drawable.register_hint),
    STEP_CERTIFICATE(R.string.register_certificate, "cert", R.string.register_certificate_hint, R.drawable.register_hint),
    STEP_CERTIFICATE_DETAILS(R.string.register_certificate_details, "certDetails"),
    STEP_SIGNATURE(R.string.register_signature, "signature"),
    STEP_SIGNATURE_VIDEO(R.string.video_signature_header, "signatureVideo"),
    STEP_CHALLENGE_VIDEO(R.string.register_video_challenge_header, "challengeVideo"),
    STEP_ADDRESS(R.string.address_page_title, "address"),
    STEP_CARD_DESIGN(R.string.register_card_design, "cardDesignID"),
    STEP_CARD_ADDRESS(R.string.new_address_card_title, "cardAddress"),
    STEP_BIRTH_PLACE(R.string.birth_place_page_title, "certDetails"),
    STEP_DEPOSIT_TYPE(R.string.deposit_type, "selectedDeposits"),
    STEP_FINISH(R.string.finished, "finish");

    fun title(): Int = titleRes

    fun hintText(): Int = hintText

    fun hintImage(): Int = hintImage

    /** The stepper's position: the civil inquiry is 0, the result is past the last step. */
    fun stepIndex(): Int = (ordinal - 1).coerceAtLeast(0)

    fun nextStep(): Step = values()[(ordinal + 1).coerceAtMost(values().size - 1)]

    fun previousStep(): Step = values()[(ordinal - 1).coerceAtLeast(0)]

    companion object {
        /** The steps the stepper shows: all but the terms and the result. */
        fun stepCount(): Int = values().size - 2
    }
}

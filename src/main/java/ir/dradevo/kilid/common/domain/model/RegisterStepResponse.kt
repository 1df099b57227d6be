package ir.dradevo.kilid.common.domain.model

import ir.dradevo.kilid.sharedfeatures.fragment.DepositResponse
import java.io.Serializable

/**
 * State of a registration (or remote activation, or withdrawal-signature) request. The Boolean
 * flags say which steps the server already has, so the flow skips them; the dates are "date time".
 */
data class RegisterStepResponse(
    val state: RegistrationState? = null,
    val code: String? = null,
    val cif: String? = null,
    val createdDate: String? = null,
    val lastUpdate: String? = null,
    val branchDescription: String? = null,
    val fault: String? = null,
    val cardStatus: CardStatus? = null,
    val cardActivationLabel: String? = null,
    val openDepositEnable: Boolean? = null,
    val serial: Boolean? = null,
    val selfie: Boolean? = null,
    val idCard: Boolean? = null,
    val cert: Boolean? = null,
    val certDetails: Boolean? = null,
    val signature: Boolean? = null,
    val signatureVideo: Boolean? = null,
    val challengeVideo: Boolean? = null,
    val video: Boolean? = null,
    val card: Boolean? = null,
    val address: Boolean? = null,
    val cardDesignID: Boolean? = null,
    val cardAddress: Boolean? = null,
    val selectedDeposits: Boolean? = null,
    val combinedAddress: String? = null,
    val livenessChallenge: String? = null,
    val videoTime: Int? = null,
    var deposits: List<DepositResponse>? = null,
    val depositTypes: List<RegisterDepositType>? = null
) : Serializable

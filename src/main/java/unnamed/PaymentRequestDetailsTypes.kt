package unnamed

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.ConfirmType
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import java.io.Serializable

/** Whether the bank pays a new request at once (and asks a one-time code for it), and what the user must confirm first. */
class InstantPayInfo(
    @SerializedName("available") val isAvailable: Boolean,
    @SerializedName("otpRequired") val isOtpRequired: Boolean,
    @SerializedName("confirmTypes") val confirmTypes: List<ConfirmType>?,
)

/** Where the bank sent a payment's one-time code. */
class OtpInfo(val phone: String?)

/** What the details screen tells its view model about a payment. */
sealed class PaymentAction {
    /** The user confirmed a payment that needs a one-time code: the bank sends one. */
    class RequestOtp(val verify: UserAuthResult) : PaymentAction()
    object Succeeded : PaymentAction()
    class Failed(val message: String) : PaymentAction()
}

/** The view model's answers to the details screen. */
sealed class PaymentRequestEvent : ViewEvent {
    /** The code was sent: ask for it (the request and where it went). */
    class ShowOtp(val data: Pair<PaymentRequest, OtpInfo>) : PaymentRequestEvent()
}

/** A signer of a deposit (the bank's "persons" of its ceremonies). */
class SignerItem(@SerializedName("nid") val id: String?, @SerializedName("name") val name: String?) : Serializable {
    fun id(): String? = id
    fun isActive(): Boolean = true
    fun displayName(): String = name.orEmpty()
    fun firstName(): String = name.orEmpty().substringBefore(' ')
    fun lastName(): String = name.orEmpty().substringAfter(' ', "")
    fun imageName(): String? = null
    fun isSignedBy(owners: List<Owner>?): Boolean = owners.orEmpty().any { it.id().equals(id, true) }

    // As a ceremony of the deposit: each signer is one, required.
    fun isRequired(): Boolean = true
    fun ceremonyId(): String? = id

    /** What the signer does in the deposit's ceremonies (CeremonyAdapter groups and marks rows by it). */
    @SerializedName("roles") var roles: List<CeremonyRole> = emptyList()

    /** The rank picked for the signer in a request's ceremony (CeremonyAdapter); not sent. */
    @Transient var order: OrderLevel? = null

    fun copy(): SignerItem = SignerItem(id, name).also { it.roles = roles; it.order = order }
}

/** A deposit's signers and the signatures a request needs. */
class SignersResponse(@SerializedName("persons") val accounts: List<SignerItem>?, @SerializedName("requiredSigns") val requiredSigns: Int)

// The ceremonies dialog's names for the same things: a deposit's signer, a request's chosen signer, one who signed.
typealias DepositCeremony = SignerItem
typealias RequestCeremony = SignerSelection
typealias Signer = Owner

package unnamed

import com.google.gson.annotations.SerializedName

/** What a person does in a deposit's ceremonies; the title heads the person's group (CeremonyAdapter). */
enum class CeremonyRole(val title: String) {
    @SerializedName("signer")
    SIGNER("Signers"),
    @SerializedName("approver")
    APPROVER("Approvers"),
    @SerializedName("stamper")
    STAMPERS("Stampers")
}

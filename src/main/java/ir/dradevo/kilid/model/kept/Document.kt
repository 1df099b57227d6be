package ir.dradevo.kilid.model.kept

import android.os.Parcelable
import android.util.Base64
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A document in the user's cartable. form is the document body as Base64 of its HTML; it is what
 * gets signed, and decodedForm is what is shown. actions lists what the user may do with it:
 * "sign", "unsign", "hide", "reject". status is one of created, pending, inprogress, done, rejected.
 */
@Parcelize
data class Document(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("creator") val creator: String? = null,
    @SerializedName("attachment") val attachment: String? = null,
    @SerializedName("form") val form: String? = null,
    @SerializedName("actions") val actions: List<String>? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("signers") val signers: List<Signer>? = null
) : Parcelable {

    /** Someone who signs the document, and whether they have. */
    @Parcelize
    data class Signer(
        @SerializedName("name") val name: String? = null,
        @SerializedName("signed") val signed: Boolean = false
    ) : Parcelable

    val decodedForm: String?
        get() = form?.let { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) }
}

package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.model.kept.ConfirmType

/** A notice from the server configs that the user confirms before a kind of transfer. */
data class Confirmation(
    @SerializedName("confirmType") val confirmType: ConfirmType? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
)

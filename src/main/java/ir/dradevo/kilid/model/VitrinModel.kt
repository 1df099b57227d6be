package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/** One row of the home showcase: its layout type (1 to 5), its width-to-height ratio and its images. */
data class VitrinModel(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("ratio") val ratio: Float = 1f,
    @SerializedName("children") val children: List<VitrinChildView>? = null,
)

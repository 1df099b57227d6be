package ir.dradevo.kilid.model

/**
 * One row of the home banners: type 1 to 5 picks the layout (how many images), ratio is width over
 * height.
 */
data class VitrinModel(
    val type: Int = 0,
    val ratio: Float = 1f,
    val children: List<VitrinChildView>? = null
)

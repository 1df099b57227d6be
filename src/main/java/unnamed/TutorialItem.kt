package unnamed

import androidx.annotation.DrawableRes
import java.io.Serializable

/** One page of the tutorial (BankNumberUtils.loadTutorialItems); TutorialItemFragment shows it. */
data class TutorialItem(
    val title: String,
    val description: String,
    @DrawableRes val imageResId: Int,
) : Serializable

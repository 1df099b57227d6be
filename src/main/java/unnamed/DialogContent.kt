package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A question is answered by the second or third action; another kind is closed by the first. */
enum class DialogKind { Question }

/**
 * What DialogManager shows: the message (or else messageRes), the icon, and what each of its three
 * actions does.
 */
class DialogContent(
    val kind: DialogKind,
    @DrawableRes val icon: Int,
    val message: String? = null,
    @StringRes val messageRes: Int? = null,
    val firstAction: () -> Unit = {},
    val secondAction: () -> Unit = {},
    val thirdAction: () -> Unit = {},
)

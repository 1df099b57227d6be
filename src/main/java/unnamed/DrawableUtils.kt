/*
 * Loads a drawable and tints it with a colour resource.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** The drawable tinted with the colour. */
    @JvmStatic fun getDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.let {
            // mutate runs before tinting, so the tint changes only this drawable and not others
            // that share its cached state. The result is null when the drawable cannot be loaded.
            DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ContextCompat.getColor(context, colorRes)) }
        }
}

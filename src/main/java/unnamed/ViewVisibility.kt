package unnamed

import android.view.View
import android.view.ViewGroup

/** Visibility and click helpers for views that may be null; see ViewUtils. */
object ViewVisibility {

    @JvmStatic
    fun show(view: View?) = ViewUtils.show(view)

    @JvmStatic
    fun hide(view: View?) = ViewUtils.hide(view)

    @JvmStatic
    fun gone(view: View?) = ViewUtils.gone(view)

    @JvmStatic
    fun visible(view: View?) = ViewUtils.visible(view)

    /** Hides the view but keeps its place in the layout (INVISIBLE). */
    @JvmStatic
    fun conceal(view: View?) = ViewUtils.invisible(view)

    @JvmStatic
    fun disable(view: View?) {
        view?.isEnabled = false
    }

    @JvmStatic
    fun hideChildren(group: ViewGroup?) {
        group ?: return
        for (i in 0 until group.childCount) hide(group.getChildAt(i))
    }

    @JvmStatic
    fun setOnClickAction(view: View?, action: () -> Unit) {
        view?.setOnClickListener { action() }
    }

    @JvmStatic
    fun bindBackPressed(view: View?, onBack: () -> Unit) = setOnClickAction(view, onBack)
}

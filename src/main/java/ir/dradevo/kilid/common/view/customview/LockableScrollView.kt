package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/** A ScrollView that can be stopped from scrolling, so a finger drawing a signature is not taken. */
class LockableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    private var scrollable = true

    fun setEnableScrolling(enabled: Boolean) {
        scrollable = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}

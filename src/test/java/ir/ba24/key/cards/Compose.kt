package ir.ba24.key.cards

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Compose screens driven through their semantics, as a user reads, types and taps them. */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
object Compose {
    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes(activity: Activity) = roots(activity.window.decorView).flatMap {
        it.measureAndLayoutForTest()
        all(it.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun text(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString("") +
            (node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString("")))

    /** The texts (and descriptions) on the screen. */
    @JvmStatic
    fun texts(activity: Activity) = nodes(activity).map { text(it) }.filter { it.isNotEmpty() }.joinToString("\n")

    /** Taps what shows the text (or the description): its nearest clickable holder. */
    @JvmStatic
    fun click(activity: Activity, label: String) {
        var node: SemanticsNode? = nodes(activity).first { text(it) == label }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        if (node.config.getOrNull(SemanticsProperties.Disabled) == null) node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the index'th button that shows no text (in the screen's order: its content, then its top bar). */
    @JvmStatic
    fun clickBlank(activity: Activity, index: Int) {
        nodes(activity).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && all(it).all { n -> text(n).isEmpty() } }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Whether what shows the text is enabled. */
    @JvmStatic
    fun enabled(activity: Activity, label: String): Boolean {
        var node: SemanticsNode? = nodes(activity).first { text(it) == label }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node.config.getOrNull(SemanticsProperties.Disabled) == null
    }

    /** Types into the index'th enabled text field. */
    @JvmStatic
    fun type(activity: Activity, index: Int, value: String) {
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null }[index]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    @JvmStatic
    fun idle() {
        repeat(10) {
            // The snapshot changes a tap made reach the screens (the process's own notifier ran on an earlier test's looper).
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Runs the screen until the text shows (the bank's answers come on other threads), or 5 s pass. */
    @JvmStatic
    fun await(activity: Activity, text: String): Boolean {
        repeat(25) { if (texts(activity).contains(text)) return true; idle() }
        return texts(activity).contains(text)
    }

    /** Scrolls the screen's list down until the text shows (a page may load on the way), or 10 scrolls pass. */
    @JvmStatic
    fun scrollUntil(activity: Activity, text: String): Boolean {
        repeat(10) {
            if (texts(activity).contains(text)) return true
            nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 2000f)
            idle()
        }
        return await(activity, text)
    }

    /** Scrolls the screen's list back to its top. */
    @JvmStatic
    fun scrollUp(activity: Activity) {
        repeat(3) {
            nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                .config[SemanticsActions.ScrollBy].action!!.invoke(0f, -20000f)
            idle()
        }
    }

    /** Pulls the screen down with a finger from its upper part (pull to refresh). */
    @JvmStatic
    fun pullDown(activity: Activity) {
        val view = roots(activity.window.decorView).first() as View
        val x = view.width / 2f
        val start = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float, step: Int) {
            val event = android.view.MotionEvent.obtain(start, start + step * 20L, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(android.view.MotionEvent.ACTION_DOWN, view.height / 4f, 0)
        for (step in 1..20) touch(android.view.MotionEvent.ACTION_MOVE, view.height / 4f + step * 40f, step)
        touch(android.view.MotionEvent.ACTION_UP, view.height / 4f + 800f, 21)
        idle()
    }
}

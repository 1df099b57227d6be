package unnamed

import android.view.View

/** Opens the screen's info card and tells the listener of its new state. */
class InfoCardHelper(private val card: View, private val listener: Listener) {
    enum class Type { OPEN, CLOSED }

    interface Listener {
        fun onInfoCardChanged(type: Type)
    }

    fun open() {
        card.visibility = View.VISIBLE
        listener.onInfoCardChanged(Type.OPEN)
    }
}

/*
 * A Compose modifier node that hands itself to a BringIntoViewRequesterImpl while attached:
 * attaching calls the requester's b().b(this) and detaching calls b().v(this).
 */
package unnamed

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.ui.Modifier

class BringIntoViewNode(
    var requester: BringIntoViewRequester?
) : Modifier.Node() {

    override val shouldAutoInvalidate: Boolean = false

    override fun onAttach() {
        attachRequester(requester)
    }

    override fun onDetach() {
        detachRequester()
    }

    fun detachRequester() {
        requester.let {
            if (it is BringIntoViewRequesterImpl) {
                it.b().v(this)
            }
        }
    }

    fun attachRequester(requester: BringIntoViewRequester?) {
        // This runs while the field still holds the previous requester, so the old one gets
        // v(this) before the new one gets b(this).
        detachRequester()
        if (requester is BringIntoViewRequesterImpl) {
            requester.b().b(this)
        }
        this.requester = requester
    }
}

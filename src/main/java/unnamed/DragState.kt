/*
 * Holds an animated offset with Compose-observed dragging and settling flags. Animations and drags
 * share one MutatorMutex, so only one of them changes the offset at a time.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DragState(dragging: Boolean) {
    private val offset = Animatable(initialValue = 0f)
    private val mutatorMutex = MutatorMutex()

    suspend fun animateOffsetTo(target: Float) {
        mutatorMutex.mutate {
            offset.animateTo(target)
        }
    }

    suspend fun dragBy(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // Adds delta without animation, e.g. value 10f and delta -3f gives 7f. UserInput
            // priority outranks the default, so a drag cancels any animateOffsetTo in progress.
            offset.snapTo(offset.value + delta)
        }
    }

    val value: Float get() = offset.value

    var dragging: Boolean by mutableStateOf(dragging)
    var settling: Boolean by mutableStateOf(false)
}

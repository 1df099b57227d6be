package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The signature's status as the bank last reported it. A status is delivered to the screens
 * collecting at that moment and is not replayed to later ones, so each report shows its dialog
 * once.
 */
class SignatureStatusProvider {

    private val status = MutableSharedFlow<SignatureStatus>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun getStatus(): Flow<SignatureStatus> = status.asSharedFlow()

    fun post(signatureStatus: SignatureStatus) {
        status.tryEmit(signatureStatus)
    }
}

/*
 * Turns a cold Flow into a hot SharedFlow or StateFlow. configureSharing picks the buffer size,
 * overflow policy and context, folding fused channel operators into the shared buffer.
 * launchSharing then starts a coroutine in the given scope that collects upstream into the mutable
 * flow under the chosen SharingStarted policy. Each result is wrapped read-only together with that
 * job, while asSharedFlow and asStateFlow pass null instead.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public fun <T> MutableSharedFlow<T>.asSharedFlow(): SharedFlow<T> = ReadonlySharedFlow(this, null)

public fun <T> MutableStateFlow<T>.asStateFlow(): StateFlow<T> = ReadonlyStateFlow(this, null)

public fun <T> Flow<T>.shareIn(
    scope: CoroutineScope,
    started: SharingStarted,
    replay: Int
): SharedFlow<T> {
    val config = configureSharing(replay)
    val shared = MutableSharedFlow<T>(
        replay = replay,
        extraBufferCapacity = config.capacity,
        onBufferOverflow = config.onBufferOverflow
    )
    @Suppress("UNCHECKED_CAST")
    val job = scope.launchSharing(config.context, config.upstream as Flow<T>, shared, started, NO_VALUE)
    return ReadonlySharedFlow(shared, job)
}

public fun <T> Flow<T>.stateIn(
    scope: CoroutineScope,
    started: SharingStarted,
    initialValue: T
): StateFlow<T> {
    val config = configureSharing(1)
    val state = MutableStateFlow(initialValue)
    @Suppress("UNCHECKED_CAST")
    val job = scope.launchSharing(config.context, config.upstream as Flow<T>, state, started, initialValue)
    return ReadonlyStateFlow(state, job)
}

fun <T> Flow<T>.configureSharing(replay: Int): SharingConfig {
    // These are extra slots on top of replay, filling up to the default channel capacity. If that
    // default were 64, replay 1 gives 63 and replay 100 gives 0.
    val defaultCapacity = replay.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - replay
    if (this is ChannelFlow) {
        // When the buffer or flowOn operators can be dropped, their capacity, overflow strategy
        // and context move onto the shared flow.
        val upstream = dropChannelOperators()
        if (upstream != null) {
            // An explicit upstream capacity is taken over; otherwise it depends on the overflow strategy
            val capacity = when {
                this.capacity != Channel.OPTIONAL_CHANNEL &&
                    this.capacity != Channel.BUFFERED &&
                    this.capacity != Channel.RENDEZVOUS -> this.capacity
                // With SUSPEND, an explicit rendezvous stays 0, while BUFFERED or OPTIONAL_CHANNEL
                // falls back to defaultCapacity.
                onBufferOverflow == BufferOverflow.SUSPEND ->
                    if (this.capacity == 0) 0 else defaultCapacity
                // MutableSharedFlow rejects a dropping overflow strategy when it has no buffer at
                // all, so without replay one extra slot is given.
                replay == 0 -> 1
                else -> 0
            }
            return SharingConfig(upstream, capacity, onBufferOverflow, context)
        }
    }
    return SharingConfig(this, defaultCapacity, BufferOverflow.SUSPEND, EmptyCoroutineContext)
}

fun <T> CoroutineScope.launchSharing(
    context: CoroutineContext,
    upstream: Flow<T>,
    shared: MutableSharedFlow<T>,
    started: SharingStarted,
    initialValue: Any?
): Job =
    launch(context,
        start = if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED) {
        // Non-eager strategies were launched UNDISPATCHED, so this body runs in the caller until
        // its first suspension.
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared) // directly collect
            started === SharingStarted.Lazily -> {
                shared.subscriptionCount.first { it > 0 } // wait for the first subscriber
                upstream.collect(shared)
            }
            else -> {
                // collectLatest cancels the running upstream collection when the next command
                // arrives, so STOP ends what START began.
                started.command(shared.subscriptionCount)
                    .distinctUntilChanged() // only changes in command have effect
                    .collectLatest { command ->
                        when (command) {
                            SharingCommand.START -> upstream.collect(shared)
                            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                                // shareIn passes NO_VALUE and so empties its replay. stateIn
                                // re-emits its initial value, which tryEmit on a StateFlow always
                                // accepts.
                                if (initialValue === NO_VALUE) {
                                    shared.resetReplayCache()
                                } else {
                                    @Suppress("UNCHECKED_CAST")
                                    shared.tryEmit(initialValue as T)
                                }
                            }
                            else -> {}
                        }
                    }
            }
        }
    }

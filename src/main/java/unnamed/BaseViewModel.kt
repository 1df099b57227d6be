package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The base of the app's MVI view models: S is the state, I the intent, E the effect (one-time
 * event). Every state set is delivered in order (a screen may set several in a row, e.g. the data
 * and then HideLoading), and the latest one is replayed to a new observer. Effects are buffered
 * until the screen collects them.
 */
abstract class BaseViewModel<S, I, E>(initialState: S) : ViewModel() {

    private val _state = MutableSharedFlow<S>(
        replay = 1,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).apply { tryEmit(initialState) }
    val state: SharedFlow<S> = _state.asSharedFlow()

    private val _effect = Channel<E>(Channel.UNLIMITED)
    val effect: Flow<E> = _effect.receiveAsFlow()

    open fun handleIntent(intent: I) {}

    fun dispatch(intent: I) = handleIntent(intent)
    fun sendIntent(intent: I) = handleIntent(intent)
    fun send(intent: I) = handleIntent(intent)
    fun submit(intent: I) = handleIntent(intent)

    fun setState(state: S) {
        _state.tryEmit(state)
    }

    fun updateState(state: S) = setState(state)

    fun setEffect(effect: E) {
        _effect.trySend(effect)
    }

    fun sendEffect(effect: E) = setEffect(effect)
    fun emitEffect(effect: E) = setEffect(effect)
    fun postEffect(effect: E) = setEffect(effect)

    suspend fun emitEvent(effect: E) = _effect.send(effect)

    /**
     * Delivers states to doOnViewState and effects to doOnViewEvent while owner is at least
     * STARTED. A null callback leaves that stream uncollected. States are collected from the first
     * start (the latest one first) until owner's scope ends: those set while owner is stopped wait,
     * in order, until it starts again.
     */
    fun observe(
        owner: LifecycleOwner,
        doOnViewState: ((S) -> Unit)? = null,
        doOnViewEvent: ((E) -> Unit)? = null,
    ) {
        owner.lifecycleScope.launch {
            owner.withStarted {}
            if (doOnViewState != null) launch { state.collect { owner.withStarted { doOnViewState(it) } } }
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (doOnViewEvent != null) launch { effect.collect { doOnViewEvent(it) } }
            }
        }
    }

    fun observeState(
        owner: LifecycleOwner,
        doOnViewState: ((S) -> Unit)? = null,
        doOnViewEvent: ((E) -> Unit)? = null,
    ) = observe(owner, doOnViewState, doOnViewEvent)

    /** The state for a result: its data as Success, or its error. */
    fun toUiState(result: ApiResult): UiState =
        if (result is ApiResult.Success) UiState.Success(result.data) else errorState(result)

    /** The error state for a result that did not succeed. */
    fun errorState(result: ApiResult): UiState = when (result) {
        is ApiResult.Error -> UiState.Error(message = result.error.message, description = result.error.cause)
        is ApiResult.Failure -> UiState.Failure(result.message)
        is ApiResult.Success -> UiState.Success(result.data)
    }

    fun mapError(result: ApiResult): UiState = errorState(result)

    /** The effect for a result: its data as Success, or its error. */
    fun mapResultToEffect(result: ApiResult): UiEffect =
        if (result is ApiResult.Success) UiEffect.Success(result.data) else handleError(result)

    /** The error effect for a result that did not succeed. */
    fun handleError(result: ApiResult): UiEffect = when (result) {
        is ApiResult.Error -> UiEffect.Error(
            message = result.error.message ?: result.error.cause,
            showDialog = result.error.modal
        )
        is ApiResult.Failure -> UiEffect.Error(message = result.message)
        is ApiResult.Success -> UiEffect.Success(result.data)
    }
}

/** The same base under the name some view models extend it by. */
typealias MviViewModel<S, I, E> = BaseViewModel<S, I, E>

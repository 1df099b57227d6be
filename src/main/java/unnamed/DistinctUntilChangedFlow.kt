package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits an upstream value only when its key is not equivalent to the key of the previously emitted value.
internal class DistinctUntilChangedFlow<T, K>(
    @JvmField val upstream: Flow<T>,
    @JvmField val keySelector: (T) -> K,
    @JvmField val areEquivalent: (K, K) -> Boolean,
) : Flow<T> {
    public override suspend fun collect(collector: FlowCollector<T>) {
        // The sentinel makes sure the first value is always emitted, even when its key is null.
        var previousKey: Any? = Uninitialized
        upstream.collect { value ->
            val key = keySelector(value)
            val skipKey: Boolean = previousKey !== Uninitialized && areEquivalent(previousKey as K, key)
            if (skipKey) {
                return@collect
            }
            // The key is updated only on emit, so each comparison is against the last emitted key.
            previousKey = key;
            collector.emit(value)
        }
    }
}

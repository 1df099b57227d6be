/*
 * Adapts a java.util.concurrent Future to a coroutine DisposableHandle, so disposing the handle
 * cancels the future.
 */
package unnamed;

import java.util.concurrent.Future;

import kotlinx.coroutines.DisposableHandle;

/**
 * A handle which cancels the given future when disposed.
 */
public final class FutureDisposableHandle implements DisposableHandle {
    public final Future future;

    public FutureDisposableHandle(Future future) {
        this.future = future;
    }

    @Override
    public void dispose() {
        // Passing false leaves a task that is already running uninterrupted; only a task that has
        // not started is stopped.
        future.cancel(false);
    }

    @Override
    public String toString() {
        return "DisposableFutureHandle[" + future + ']';
    }
}

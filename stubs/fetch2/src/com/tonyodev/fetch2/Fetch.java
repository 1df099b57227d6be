// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

/** Downloads requests over HTTP to their files and reports to its listeners. */
public interface Fetch {
    /**
     * Queues the request. func gets the request once queued, func2 an Error when it cannot be
     * queued (a request with the same id is already running). Either may be null. A failed
     * download is reported later through FetchListener.onError.
     */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /**
     * Stops the running downloads; no event is delivered after this. Adding or removing a listener
     * afterwards does nothing, and enqueue throws IllegalStateException.
     */
    void close();

    final class Impl {
        private Impl() {
        }

        /** A new instance for each call; the caller closes it. */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new HttpFetch(configuration);
        }
    }
}

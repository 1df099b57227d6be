// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2core;

/** A callback with one result. */
public interface Func<R> {
    void call(R result);
}

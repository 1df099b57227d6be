/*
 * Snapshots a holder's value at construction; isStale turns true once the holder returns another
 * instance or any parent entry is stale.
 */
package unnamed

import android.graphics.Typeface

class FontCacheEntry(
    val source: ValueHolder,
    val parent: FontCacheEntry?
) {
    val cachedValue: Any? = source.getValue()

    fun getTypeface(): Typeface {
        return cachedValue as Typeface
    }

    fun isStale(): Boolean {
        return source.getValue() !== cachedValue || parent?.isStale() == true
    }
}

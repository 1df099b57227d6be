package unnamed

import retrofit2.Call

/**
 * The requests an older screen started with the request tag (BaseActivity.services.requestTag()),
 * so that the screen can cancel them when it stops.
 */
object RequestManager {

    private val calls = mutableListOf<Call<*>>()

    @Synchronized
    fun add(call: Call<*>) {
        calls += call
    }

    @Synchronized
    fun cancelAll() {
        calls.forEach { it.cancel() }
        calls.clear()
    }

    fun clear() = cancelAll()
}

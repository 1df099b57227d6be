/*
 * An IOException whose message is always the string passed in.
 */
package ir.dradevo.kilid.framework.data.remote.interceptor

import java.io.IOException

class NoInternetException(val msg: String) : IOException(msg) {
    override val message: String
        get() = msg
}

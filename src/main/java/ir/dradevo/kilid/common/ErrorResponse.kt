/*
 * Holds the fields of an error reply, each nullable with a default, and @Keep keeps the class
 * through code shrinking.
 */
package ir.dradevo.kilid.common

import androidx.annotation.Keep

@Keep
data class ErrorResponse(val cause: String? = "",
                         val message: String? = "",
                         val url: String? = "",
                         val modal: Boolean? = false,
                         val code: Int? = 0,
                         val headerNames: Set<String>? = null
)

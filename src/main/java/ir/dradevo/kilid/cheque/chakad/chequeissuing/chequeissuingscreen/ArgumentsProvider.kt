/*
 * Wraps a fragment as a no-argument function; each invoke reads getArguments() afresh, so calling
 * it before arguments are set throws IllegalStateException.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.os.Bundle
import androidx.fragment.app.Fragment

// Supplies the fragment's arguments, failing when there are none.
class ArgumentsProvider(val fragment: Fragment) : () -> Bundle {
  override fun invoke(): Bundle {
    val arguments = fragment.getArguments()
    if (arguments == null) {
      throw java.lang.IllegalStateException("""Fragment ${fragment} has null arguments""")
    } else {
      return arguments
    }
  }
}

/*
 * Returns the same captured fragment on every call, as a no-argument function.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}

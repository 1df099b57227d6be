package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.view.View
import unnamed.FragmentChequeIssuingBinding

// Binds the fragment's root view to its view binding.
object ChequeIssuingBinder : (View) -> FragmentChequeIssuingBinding {
  /**
   * Lets the object be passed wherever a View-to-binding function is expected.
   */
  override fun invoke(view: View): FragmentChequeIssuingBinding = bindView(view)

  fun bindView(view: View): FragmentChequeIssuingBinding = FragmentChequeIssuingBinding.bind(view)
}

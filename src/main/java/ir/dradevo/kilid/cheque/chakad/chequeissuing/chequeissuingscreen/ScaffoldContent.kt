package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import androidx.compose.foundation.layout.f
import androidx.compose.ui.e
import unnamed.AmountField
import unnamed.ChequeResources
import unnamed.OutlinedTextFieldBackground
import unnamed.ad7
import unnamed.e21
import unnamed.j21
import unnamed.ru0
import unnamed.v01

// Compose content of the cheque issuing screen: the amount input, which reports to the fragment.
class ScaffoldContent(val fragment: ChequeIssuingFragment) : (e21, Int) -> Unit {
  override fun invoke(composer: e21, changed: Int) {
    composeScaffold(composer, changed)
  }

  fun composeScaffold(composer: e21, changed: Int) {
    // The body runs unless the change bits masked with 0b1011 equal exactly 0b0010 and
    // composer.t() also returns true; then composer.A() runs instead.
    if ((changed and 0b1011) != 0b0010 || !composer.t()) {
      if (j21.H()) {
        // Every j21.Q call here has a j21.P under the same j21.H() check, so keep the two paired
        // when editing.
        j21.Q(-912280426, changed, -1, """ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen.ChequeIssuingFragment.onViewCreated.<anonymous>.<anonymous> (ChequeIssuingFragment.kt:60)""")
      }
      ad7.a(f.e(e.a_4, 0.0F, 1, null), null, 0L, 0L, 0.0F, 0.0F, null, v01.e(1640846683, true, { contentComposer: e21, contentChanged: Int ->
        if ((contentChanged and 0b1011) != 0b0010 || !contentComposer.t()) {
          if (j21.H()) {
            j21.Q(1640846683, contentChanged, -1, """ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen.ChequeIssuingFragment.onViewCreated.<anonymous>.<anonymous>.<anonymous> (ChequeIssuingFragment.kt:63)""")
          }
          OutlinedTextFieldBackground(ru0.b.h(), null, { fieldComposer: e21, fieldChanged: Int ->
            fieldComposer.S(-1864338982)
            if (j21.H()) {
              j21.Q(-1864338982, fieldChanged, -1, """ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen.ChequeIssuingFragment.onViewCreated.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChequeIssuingFragment.kt:64)""")
            }
            val label = fragment.getString(ChequeResources.amount)
            // Focus moves on before the amount is submitted.
            AmountField(label, fragment.amountState, fragment.amountErrorState, false, null, null, { amount: String ->
              fragment.moveFocusToNext()
              fragment.submitAmount(amount)
            }, fieldComposer, 0, 56)
            // The lambda's result is the amount state's current value, read after AmountField is
            // composed.
            val currentAmount = fragment.amountState.value
            if (j21.H()) {
              j21.P()
            }
            fieldComposer.H()
            currentAmount
          }, contentComposer, 6, 2)
          if (j21.H()) {
            j21.P()
          }
        } else {
          contentComposer.A()
        }
      }, composer, 54), composer, 12582918, 126)
      if (j21.H()) {
        j21.P()
      }
    } else {
      composer.A()
    }
  }
}

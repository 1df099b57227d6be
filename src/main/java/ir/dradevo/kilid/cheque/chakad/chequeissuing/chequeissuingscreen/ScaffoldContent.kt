/*
 * Draws a full-size Surface holding a white outlined-field background and one AmountField labelled
 * from the fragment's string resource. The field is given the fragment's amountState and
 * amountErrorState, and its callback reaches back into the fragment.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import unnamed.AmountField
import unnamed.ChequeResources
import unnamed.OutlinedTextFieldBackground

// Compose content of the cheque issuing screen: the amount input, which reports to the fragment.
@Composable
fun ScaffoldContent(fragment: ChequeIssuingFragment) {
  Surface(modifier = Modifier.fillMaxSize()) {
    OutlinedTextFieldBackground(Color.White) {
      val label = fragment.getString(ChequeResources.amount)
      // When the callback fires, focus moves on first and only then is the entered string handed
      // to submitAmount.
      AmountField(label, fragment.amountState, fragment.amountErrorState) { amount: String ->
        fragment.moveFocusToNext()
        fragment.submitAmount(amount)
      }
      fragment.amountState.value
    }
  }
}

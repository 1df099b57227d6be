package ir.dradevo.kilid.cheque.chakad.chequerequest.confirmscreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R

/** Where the confirmed request goes: back to the status list. */
object ChequeRequestConfirmNavigator {
  fun directions(): NavDirections = ActionOnlyNavDirections(R.id.action_chequeRequestConfirmFragment_to_chequeRequestStatusFragment)
}

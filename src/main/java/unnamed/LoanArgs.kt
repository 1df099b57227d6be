package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.Loan

/**
 * The loan screen's arguments (loanInquiryFragment's "number" and "loan", as
 * MainFragmentDirections.toLoanInquiry gives them): the loan, or one known only by its number.
 */
data class LoanArgs(val number: String, val loan: Loan?) : NavArgs {

    fun loan(): Loan = loan ?: Loan(number, null)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoanArgs(bundle.getString("number").orEmpty(), bundle.getSerializable("loan") as Loan?)
    }
}

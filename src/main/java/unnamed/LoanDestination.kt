/*
 * A TransferDestination that repays a loan. Its description fills loan_description_holder with the
 * loan number, or is null when there is no context.
 */
package unnamed

import android.content.Context
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Loan
import ir.dradevo.kilid.common.domain.model.TransferDestination
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import java.math.BigDecimal

/** A repayment of the loan, described as such (loan_description_holder). */
class LoanDestination(context: Context?, loan: Loan, amount: BigDecimal) :
    TransferDestination(loan, amount, context?.getString(R.string.loan_description_holder, loan.number)) {

    /**
     * Reads and writes pass straight through to the inherited transferTypeCode.
     */
    var transferType: TransferTypeCode?
        get() = transferTypeCode
        set(value) {
            transferTypeCode = value
        }
}

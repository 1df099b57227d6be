package ir.dradevo.kilid.common.domain.model;

import java.math.BigDecimal;

/**
 * A destination paid by a money transfer to a deposit, IBAN or card, or to a loan.
 */
public class TransferDestination extends PaymentDestination {

    public TransferDestination() {
    }

    /**
     * A repayment of the loan: the loan number is the destination and its name the receiver.
     */
    public TransferDestination(Loan loan, BigDecimal amount, String description) {
        setAccountNo(loan.getNumber());
        setReceiverName(loan.getName());
        setAmount(amount);
        setDescription(description);
    }
}

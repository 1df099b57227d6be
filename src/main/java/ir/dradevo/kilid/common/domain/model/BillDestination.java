package ir.dradevo.kilid.common.domain.model;

/**
 * A destination that pays a bill: the bill id stands as the account number and the payment id
 * goes with it.
 */
public class BillDestination extends PaymentDestination {

    public BillDestination(String paymentId, String billId) {
        setPaymentId(paymentId);
        setAccountNo(billId);
        setTransferTypeCode(TransferTypeCode.BILL);
    }
}

package ir.dradevo.kilid.presentation.ui.fragment.cheque;

/** The cheque lists the cartable's menu opens, by the flow name the account selection and the inquiry read. */
public enum ChequeListType {
  CHEQUE_TRANSFERRED,
  CHEQUE_REMINDER
}

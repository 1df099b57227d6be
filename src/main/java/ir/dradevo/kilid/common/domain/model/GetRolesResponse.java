package ir.dradevo.kilid.common.domain.model;

import java.util.List;

/**
 * The user's current deposits for a cheque role and the sheet counts a chequebook may have.
 */
public class GetRolesResponse {

    private List<DepositCheque> deposits;
    private List<String> sheetCount;

    public List<DepositCheque> getDeposits() {
        return deposits;
    }

    public List<String> getSheetCount() {
        return sheetCount;
    }
}

package ir.dradevo.kilid.common.domain.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server says about closing a deposit: the details to show, the reasons to pick from and
 * the balance that will be paid out.
 */
public class CloseDepositValidationModel {

    private List<KeyValue> headers = new ArrayList<>();
    private List<ReasonKeyValue> reasons = new ArrayList<>();
    private String balance = "";

    public List<KeyValue> getHeaders() {
        return headers;
    }

    public List<ReasonKeyValue> getReasons() {
        return reasons;
    }

    public String getBalance() {
        return balance;
    }
}

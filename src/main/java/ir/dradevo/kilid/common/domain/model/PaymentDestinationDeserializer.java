package ir.dradevo.kilid.common.domain.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a destination of the bank's JSON as the kind its "transferType" names: cheques and bills
 * as their own classes, every other type as a transfer. Registered for PaymentDestination only,
 * so reading the chosen subclass does not come back here.
 */
public class PaymentDestinationDeserializer implements JsonDeserializer<PaymentDestination> {

    @Override
    public PaymentDestination deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonElement type = json.isJsonObject() ? json.getAsJsonObject().get("transferType") : null;
        String code = type == null || type.isJsonNull() ? null : type.getAsString();
        Class<? extends PaymentDestination> kind;
        if (TransferTypeCode.CHEQUE.getValue().equals(code)) {
            kind = ChequeDestination.class;
        } else if (TransferTypeCode.BILL.getValue().equals(code)) {
            kind = BillDestination.class;
        } else {
            kind = TransferDestination.class;
        }
        return context.deserialize(json, kind);
    }
}

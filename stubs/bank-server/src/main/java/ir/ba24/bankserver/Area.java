// Stand-in for the bank's API server: what the handler of each area (one class per area) shares.
package ir.ba24.bankserver;

import java.util.Collection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

abstract class Area {
    final BankServer server;
    final Store store;

    Area(BankServer server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void register(Router router);

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.add((String) pairs[i], value(pairs[i + 1]));
        }
        return json;
    }

    static JsonArray array(Collection<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(value(item));
        }
        return array;
    }

    static JsonElement value(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement element) {
            return element;
        }
        if (value instanceof String text) {
            return new JsonPrimitive(text);
        }
        if (value instanceof Number number) {
            return new JsonPrimitive(number);
        }
        if (value instanceof Boolean bool) {
            return new JsonPrimitive(bool);
        }
        if (value instanceof Collection<?> items) {
            return array(items);
        }
        throw new IllegalArgumentException("Not a JSON value: " + value);
    }

    /** The reply of an action that returns no data (ActionResponse). */
    static JsonObject done(String message) {
        return obj("message", message);
    }

    /** A card of the user with its second password (static, or a code from cards/otp/shetab), CVV2 and expiry. */
    void checkCard(Store.User user, JsonObject body) {
        JsonObject card = store.card(Call.required(body, "cardNumber", "pan"));
        if (!Call.str(card, "owner").equals(user.nid)) {
            throw ApiError.refused("کارت به نام این کاربر نیست");
        }
        String pin = Call.required(body, "pin");
        if (!pin.equals(Call.str(card, "pin2"))) {
            store.checkOtp(user.mobile, "card:" + Call.str(card, "pan"), pin);
        }
        if (!Call.required(body, "cvv2").equals(Call.str(card, "cvv2"))) {
            throw ApiError.refused("CVV2 نادرست است");
        }
        String expire = Call.required(body, "expireDate", "expDate");
        if (!expire.equals(Call.str(card, "expDate"))) {
            throw ApiError.refused("تاریخ انقضای کارت نادرست است");
        }
    }

    /** The deposit's permissions ("view", "create", "sign", "execute", "cheque", ...) must include the one named. */
    static void requirePermission(JsonObject deposit, String permission) {
        if (!deposit.getAsJsonArray("permissions").contains(new com.google.gson.JsonPrimitive(permission))) {
            throw ApiError.forbidden("این کار روی این سپرده مجاز نیست");
        }
    }

    /** The path's user, who must own (or sign for) the path's deposit. */
    JsonObject pathDeposit(Call call) {
        return store.ownDeposit(call.user(), call.param("deposit"));
    }
}

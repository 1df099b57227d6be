// Stand-in for the bank's API server: the user's cards, card-to-card transfers (with a one-time
// second password from cards/otp/shetab), their history, saved destination cards and card
// activation. A transfer takes the money from the source card's deposit; to a card of this bank it
// reaches that card's deposit, to a card of another bank it leaves through Shetab.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class CardHandler extends Area {
    private static final long MIN_TRANSFER = 10_000L;
    private static final long MAX_TRANSFER = 100_000_000L;

    CardHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/cards", Access.SESSION, this::cards);
        router.post("/{nid}/cards/pre-pay", Access.SESSION, this::prePay);
        // Also asked before activation, for activating by card (type ACTIVATION).
        router.post("/{nid}/cards/otp/shetab", Access.OPEN, this::sendOtp);
        router.post("/{nid}/cards/transfer", Access.SESSION, this::transfer);
        router.post("/{nid}/cards/transfer/histories", Access.SESSION, this::histories);
        router.get("/{nid}/cards/favorites", Access.SESSION, this::favorites);
        router.post("/{nid}/cards/favorites/delete", Access.SESSION, this::deleteFavorite);
        router.post("/{nid}/cards/activate", Access.SESSION, this::activate);
    }

    private JsonObject ownCard(Store.User user, String pan) {
        JsonObject card = store.card(pan);
        if (!user.nid.equals(Call.str(card, "owner"))) {
            throw ApiError.forbidden("کارت به نام شما نیست");
        }
        return card;
    }

    private Object cards(Call call) {
        Store.User user = call.user();
        JsonArray cards = new JsonArray();
        for (JsonObject card : store.cardsOf(user.nid, true)) {
            long balance = Store.balance(store.deposit(Call.str(card, "deposit")));
            cards.add(obj("name", Call.str(card, "title"), "balance", String.valueOf(balance),
                    "formattedBalance", String.format("%,d", balance), "bank", Call.str(store.bank, "name"),
                    "bankCode", Call.str(store.bank, "code"), "faBank", Call.str(store.bank, "faName"),
                    "color", Call.str(store.bank, "color"), "currency", DepositHandler.currency(),
                    "pan", Call.str(card, "pan"), "type", "debit"));
        }
        return obj("cards", cards);
    }

    /** The bank and holder of a destination card (or of a saved one, by id). */
    private JsonObject destinationCard(Store.User user, String pan, String favoriteId) {
        if ((pan == null || pan.isEmpty()) && favoriteId != null) {
            for (JsonObject favorite : user.cardFavorites) {
                if (favoriteId.equals(Call.str(favorite, "id"))) {
                    pan = Call.str(favorite, "pan");
                }
            }
        }
        if (pan == null) {
            throw ApiError.badRequest("کارت مقصد مشخص نیست");
        }
        JsonObject own = store.cards.get(pan);
        if (own != null) {
            return obj("pan", pan, "name", Store.customerName(store.customer(Call.str(own, "owner"))), "bank", store.bank,
                    "deposit", Call.str(own, "deposit"));
        }
        for (JsonElement element : store.seed.getAsJsonArray("shetabCards")) {
            JsonObject card = element.getAsJsonObject();
            if (pan.equals(Call.str(card, "pan"))) {
                return obj("pan", pan, "name", Call.str(card, "name"), "bank", bank(Call.str(card, "bankCode")), "deposit", null);
            }
        }
        throw ApiError.notFound("کارت مقصد در شبکه شتاب یافت نشد");
    }

    private JsonObject bank(String code) {
        for (JsonElement bank : store.seed.getAsJsonArray("otherBanks")) {
            if (code.equals(Call.str(bank.getAsJsonObject(), "code"))) {
                return bank.getAsJsonObject();
            }
        }
        throw ApiError.notFound("بانک مقصد یافت نشد");
    }

    private Object prePay(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        JsonObject source = ownCard(user, Call.required(body, "sourcePan"));
        JsonObject destination = destinationCard(user, Call.str(body, "destinationPan"), Call.str(body, "destinationId"));
        JsonObject bank = destination.getAsJsonObject("bank");
        return obj("maxCvv2Length", "4", "maxAmount", String.valueOf(MAX_TRANSFER), "minAmount", String.valueOf(MIN_TRANSFER),
                "destination", obj("bank", obj("color", Call.str(bank, "color"), "faName", Call.str(bank, "faName"),
                        "name", Call.str(bank, "name")), "bankCode", Call.str(bank, "code"), "name", Call.str(destination, "name")),
                "source", obj("expDate", Call.bool(source, "saveExpDate") ? Call.str(source, "expDate") : null));
    }

    /** A one-time second password for the card: to activate the app (ACTIVATION) or for a transfer. */
    private Object sendOtp(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String type = Call.required(body, "type");
        if (!"ACTIVATION".equals(type)) {
            if (!user.active) {
                throw ApiError.forbidden("برنامه هنوز برای این کاربر فعال نشده است");
            }
            if (!call.signed) {
                throw ApiError.unauthorized("درخواست امضا نشده است");
            }
        }
        JsonObject card = ownCard(user, Call.required(body, "pan"));
        String purpose = "ACTIVATION".equals(type) ? "card:" + Call.str(card, "pan") : "card-transfer:" + Call.str(card, "pan");
        store.sendOtp(user.mobile, purpose);
        return obj("expireTime", String.valueOf(Store.OTP_MILLIS / 1000));
    }

    private Object transfer(Call call) {
        return transfer(call.user(), call.json());
    }

    /** A transfer the user asks for; one the card's checks refuse stays in its history as FAILURE. */
    JsonObject transfer(Store.User user, JsonObject body) {
        String uuid = Call.str(body, "uuid");
        for (JsonObject done : user.cardTransfers) {
            if (uuid != null && uuid.equals(Call.str(done, "uuid"))) {
                return done.getAsJsonObject("result");
            }
        }
        JsonObject card = ownCard(user, Call.required(body, "pan"));
        try {
            if (!Call.bool(card, "active")) {
                throw ApiError.refused("کارت فعال نیست");
            }
            if (!Call.required(body, "cvv2").equals(Call.str(card, "cvv2"))) {
                throw ApiError.refused("CVV2 نادرست است");
            }
            if (!Call.required(body, "expDate").equals(Call.str(card, "expDate"))) {
                throw ApiError.refused("تاریخ انقضای کارت نادرست است");
            }
            String pin = Call.required(body, "pin");
            if (!pin.equals(Call.str(card, "pin2"))) {
                store.checkOtp(user.mobile, "card-transfer:" + Call.str(card, "pan"), pin);
            }
        } catch (ApiError refused) {
            user.cardTransfers.add(obj("uuid", null, "result", obj("amount", String.valueOf(Call.amount(body, "amount")),
                    "status", "FAILURE", "title", Call.str(body, "destination"), "trackId", null), "id", store.nextId(),
                    "pan", Call.str(card, "pan"), "destination", Call.str(body, "destination"),
                    "description", Call.str(body, "description"), "date", Store.now()));
            throw refused;
        }
        long amount = Call.amount(body, "amount");
        if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) {
            throw ApiError.refused("مبلغ انتقال کارت به کارت باید بین " + MIN_TRANSFER + " و " + MAX_TRANSFER + " ریال باشد");
        }
        JsonObject destination = destinationCard(user, Call.str(body, "destination"), Call.str(body, "destinationId"));
        String destinationPan = Call.str(destination, "pan");
        if (destinationPan.equals(Call.str(card, "pan"))) {
            throw ApiError.badRequest("کارت مبدأ و مقصد یکی است");
        }
        JsonObject deposit = store.deposit(Call.str(card, "deposit"));
        String trackId = store.trackId();
        String description = Call.str(body, "description");
        store.debit(deposit, amount, "انتقال کارت به کارت به " + mask(destinationPan), trackId);
        if (Call.str(destination, "deposit") != null) {
            store.credit(store.deposit(Call.str(destination, "deposit")), amount, "انتقال کارت به کارت از " + mask(Call.str(card, "pan")), trackId);
        }
        if (Call.bool(body, "saveExpDate")) {
            card.addProperty("saveExpDate", true);
        }
        JsonObject bank = destination.getAsJsonObject("bank");
        if (Call.bool(body, "favorites")) {
            addFavorite(user, destinationPan, Call.str(destination, "name"), bank);
        }
        JsonObject result = obj("amount", String.valueOf(amount), "sourceCard", Call.str(card, "pan"),
                "sourceBank", Call.str(store.bank, "faName"), "sourceCode", Call.str(store.bank, "code"),
                "destinationCard", destinationPan, "destinationBank", Call.str(bank, "faName"),
                "destinationCode", Call.str(bank, "code"), "status", "SUCCESS",
                "title", Call.str(destination, "name"), "trackId", trackId);
        store.addMessage(user.nid, "انتقال کارت به کارت", amount + " ریال به " + Call.str(destination, "name"), trackId);
        user.cardTransfers.add(obj("uuid", uuid, "result", result, "id", store.nextId(), "pan", Call.str(card, "pan"),
                "destination", destinationPan, "description", description, "date", Store.now()));
        return result;
    }

    private static String mask(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(12);
    }

    private void addFavorite(Store.User user, String pan, String title, JsonObject bank) {
        for (JsonObject favorite : user.cardFavorites) {
            if (pan.equals(Call.str(favorite, "pan"))) {
                return;
            }
        }
        user.cardFavorites.add(obj("id", (int) store.nextId(), "pan", pan, "title", title,
                "bank", Call.str(bank, "faName"), "bankCode", Call.str(bank, "code")));
    }

    /** The saved destination cards, their numbers masked as the bank shows them (a pick is sent by its id). */
    private Object favorites(Call call) {
        JsonArray favorites = new JsonArray();
        for (JsonObject favorite : call.user().cardFavorites) {
            JsonObject shown = favorite.deepCopy();
            shown.addProperty("pan", mask(Call.str(favorite, "pan")));
            favorites.add(shown);
        }
        return obj("favorites", favorites);
    }

    /**
     * The card's transfers, newest first, filtered by destination, date (from, to: yyyyMMdd) and
     * status (in any case); an empty filter is none.
     */
    private Object histories(Call call) {
        Store.User user = call.user();
        String pan = Call.required(call.json(), "pan");
        ownCard(user, pan);
        String destination = call.query("destination");
        String from = call.query("from");
        String to = call.query("to");
        List<String> statuses = call.queries("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject transfer : user.cardTransfers) {
            JsonObject result = transfer.getAsJsonObject("result");
            String date = Call.str(transfer, "date").split(" ")[0].replace("/", "");
            if (pan.equals(Call.str(transfer, "pan"))
                    && (blank(destination) || destination.equals(Call.str(transfer, "destination")))
                    && (blank(from) || date.compareTo(from) >= 0) && (blank(to) || date.compareTo(to) <= 0)
                    && (statuses.isEmpty() || statuses.stream().anyMatch(Call.str(result, "status")::equalsIgnoreCase))) {
                long amount = Long.parseLong(Call.str(result, "amount"));
                found.add(0, obj("id", transfer.get("id").getAsLong(), "amount", String.valueOf(amount),
                        "formattedAmount", String.format(Locale.ROOT, "%,d", amount), "description", Call.str(transfer, "description"),
                        "lastUpdate", Call.str(transfer, "date"), "status", Call.str(result, "status"),
                        "title", Call.str(result, "title"), "trackId", Call.str(result, "trackId")));
            }
        }
        int offset = call.queryInt("offset", 0);
        int limit = call.queryInt("limit", 20);
        return obj("count", found.size(),
                "histories", array(found.subList(Math.min(offset, found.size()), (int) Math.min((long) offset + limit, found.size()))));
    }

    /** A filter left empty (the app sends each, empty when not set). */
    private static boolean blank(String value) {
        return value == null || value.isEmpty();
    }

    private Object deleteFavorite(Call call) {
        String id = Call.required(call.json(), "id");
        if (!call.user().cardFavorites.removeIf(favorite -> id.equals(Call.str(favorite, "id")))) {
            throw ApiError.notFound("کارت ذخیره‌شده یافت نشد");
        }
        return new JsonObject();
    }

    /** Activates a new card of the user (first use). */
    private Object activate(Call call) {
        JsonObject card = ownCard(call.user(), Call.required(call.json(), "cardNumber"));
        if (Call.bool(card, "active")) {
            throw ApiError.refused("کارت پیش‌تر فعال شده است");
        }
        card.addProperty("active", true);
        return obj("cardDesignPath", Call.str(card, "designPath"), "title", Call.str(card, "title"),
                "expDate", Call.str(card, "expDate"));
    }
}

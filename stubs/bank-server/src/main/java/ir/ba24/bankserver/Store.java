// Stand-in for the bank's API server: its in-memory data. It starts from seed.json (customers,
// deposits, cards, loans, bills, cheque books, cheques, messages, documents, configs and versions)
// and keeps what the calls change: users and their keys, tokens and sequences, one-time passwords,
// balances and statements, payment requests, favourites, registrations. Every handler runs under
// the store's lock (BankServer), so nothing here needs its own.
package ir.ba24.bankserver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Store {
    private static final Logger LOG = Logger.getLogger("bank-server");

    /** Lifetime of a one-time password and of a session (access) token. */
    static final long OTP_MILLIS = 120_000;
    static final long ACCESS_MILLIS = 15 * 60_000;

    /** A person who uses the app: a customer of the bank, or someone registering by phone. */
    static final class User {
        String nid;
        String mobile;
        JsonObject customer;
        boolean phoneVerified;
        /** The device key registered with the verified code, and the key once activated. */
        PublicKey pendingKey;
        PublicKey key;
        String trackingCode;
        boolean active;
        String accessToken;
        long accessExpires;
        String refreshToken;
        final Set<Long> sequences = new HashSet<>();
        String avatar;
        byte[] avatarBytes;
        String webPassword;
        JsonObject registration;
        JsonObject chakadProfile;
        /** The digital-signature certificate issued to the user. */
        JsonObject certificate;
        String defaultDeposit;
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> cardFavorites = new ArrayList<>();
        final List<JsonObject> cardTransfers = new ArrayList<>();
        final Map<String, JsonObject> preferences = new LinkedHashMap<>();
        String pendingMobile;
        /** The phone the push service's messages go to, once the user logged in to it. */
        String pushMobile;
        /** The web sign-in challenges given out, by their code: the challenge and its date. */
        final Map<String, String[]> challenges = new HashMap<>();

        String fullName() {
            return customer == null ? "" : Call.str(customer, "firstName") + " " + Call.str(customer, "lastName");
        }
    }

    private record Otp(String code, long expires, String phone) {
    }

    /**
     * The bank asks the user to confirm a sign-in or an action on their device (sent as an AUTH
     * push); the user accepts or rejects it once, before it expires.
     */
    static final class AuthRequest {
        final String uuid;
        final String nid;
        final String message;
        final String details;
        final long date;
        String state = "PENDING";

        AuthRequest(String uuid, String nid, String message, String details, long date) {
            this.uuid = uuid;
            this.nid = nid;
            this.message = message;
            this.details = details;
            this.date = date;
        }

        boolean expired(long now) {
            return now > date + AUTH_REQUEST_SECONDS * 1000L;
        }
    }

    /** How long an authentication request waits for the user's answer. */
    static final int AUTH_REQUEST_SECONDS = 60;

    final JsonObject seed;
    final JsonObject bank;
    final Map<String, JsonObject> customers = new LinkedHashMap<>();
    final Map<String, JsonObject> deposits = new LinkedHashMap<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    final Map<String, JsonObject> loans = new LinkedHashMap<>();
    final List<JsonObject> bills = new ArrayList<>();
    final List<JsonObject> chequeBooks = new ArrayList<>();
    final Map<String, JsonObject> cheques = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, JsonObject> documents = new LinkedHashMap<>();
    final Map<String, JsonObject> barats = new LinkedHashMap<>();
    final Map<String, JsonObject> paymentRequests = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, AuthRequest> authRequests = new LinkedHashMap<>();
    private final List<User> prospects = new ArrayList<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtpByPhone = new HashMap<>();
    private long nextId = 1000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is missing");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        bank = seed.getAsJsonObject("bank");
        index("customers", "nid", customers);
        index("deposits", "number", deposits);
        index("cards", "pan", cards);
        index("loans", "number", loans);
        index("cheques", "sayadId", cheques);
        index("documents", "uuid", documents);
        index("barats", "id", barats);
        index("paymentRequests", "id", paymentRequests);
        for (JsonElement bill : seed.getAsJsonArray("bills")) {
            bills.add(bill.getAsJsonObject());
        }
        for (JsonElement book : seed.getAsJsonArray("chequeBooks")) {
            chequeBooks.add(book.getAsJsonObject());
        }
        for (JsonElement message : seed.getAsJsonArray("messages")) {
            messages.add(message.getAsJsonObject());
        }
        for (JsonObject deposit : deposits.values()) {
            deposit.add("transactions", new JsonArray());
        }
    }

    /** A new build in the versions the configs and version paths answer from. */
    void publishVersion(int build, String version, boolean stable, List<String> changes) {
        JsonArray changeList = new JsonArray();
        changes.forEach(changeList::add);
        JsonObject entry = new JsonObject();
        entry.addProperty("build", build);
        entry.addProperty("version", version);
        entry.add("changes", changeList);
        seed.getAsJsonArray("versions").add(entry);
        if (stable) {
            seed.addProperty("stableBuild", build);
        }
    }

    private void index(String name, String key, Map<String, JsonObject> into) {
        for (JsonElement element : seed.getAsJsonArray(name)) {
            JsonObject object = element.getAsJsonObject();
            into.put(object.get(key).getAsString(), object);
        }
    }

    // ----- Users -----

    /** "+989121234567", "989121234567" and "9121234567" all become "09121234567". */
    static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.trim().replace(" ", "");
        if (digits.startsWith("+98")) {
            return "0" + digits.substring(3);
        }
        if (digits.startsWith("98") && digits.length() == 12) {
            return "0" + digits.substring(2);
        }
        if (digits.startsWith("9") && digits.length() == 10) {
            return "0" + digits;
        }
        return digits;
    }

    static boolean isPhone(String segment) {
        String phone = normalizePhone(segment);
        return phone != null && phone.length() == 11 && phone.startsWith("09") && phone.chars().allMatch(Character::isDigit);
    }

    /** The user a path segment names (national id or phone), or null. */
    User userFor(String segment) {
        if (segment == null || segment.equals("-")) {
            return null;
        }
        if (isPhone(segment)) {
            return userByPhone(normalizePhone(segment));
        }
        User user = users.get(segment);
        if (user == null && customers.containsKey(segment)) {
            user = customerUser(segment);
        }
        return user;
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.mobile)) {
                return user;
            }
        }
        for (User user : prospects) {
            if (phone.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The app user for a customer of the bank, made on first use. */
    User customerUser(String nid) {
        User user = users.get(nid);
        if (user == null) {
            JsonObject customer = customers.get(nid);
            if (customer == null) {
                return null;
            }
            user = new User();
            user.nid = nid;
            user.customer = customer;
            user.mobile = Call.str(customer, "mobile");
            users.put(nid, user);
        }
        return user;
    }

    /** Someone who is not (yet) a customer, known by phone: the open-account registration. */
    User prospect(String phone) {
        User user = userByPhone(phone);
        if (user == null) {
            user = new User();
            user.mobile = phone;
            prospects.add(user);
        }
        return user;
    }

    // ----- One-time passwords -----

    /** Sends a new random code to the phone (here: the log) for one purpose, e.g. "mobile" or "card:6037...". */
    String sendOtp(String phone, String purpose) {
        // A card's one-time second password stands for its static one (pin2), eight digits long.
        String code = Crypto.randomDigits(purpose.startsWith("card") ? 8 : 5);
        String normalized = normalizePhone(phone);
        otps.put(normalized + "|" + purpose, new Otp(code, System.currentTimeMillis() + OTP_MILLIS, normalized));
        lastOtpByPhone.put(normalized, code);
        LOG.info("OTP for " + normalized + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks and uses up a code sent to the phone for the purpose. */
    void checkOtp(String phone, String purpose, String code) {
        String key = normalizePhone(phone) + "|" + purpose;
        Otp otp = otps.get(key);
        if (otp == null || System.currentTimeMillis() > otp.expires()) {
            otps.remove(key);
            throw ApiError.refused("کد یکبار مصرف منقضی شده است؛ دوباره درخواست کنید");
        }
        if (code == null || !otp.code().equals(code.trim())) {
            throw ApiError.refused("کد یکبار مصرف نادرست است");
        }
        otps.remove(key);
    }

    boolean hasOtp(String phone, String purpose) {
        Otp otp = otps.get(normalizePhone(phone) + "|" + purpose);
        return otp != null && System.currentTimeMillis() <= otp.expires();
    }

    String lastOtp(String phone) {
        return lastOtpByPhone.get(normalizePhone(phone));
    }

    // ----- Deposits and money -----

    JsonObject deposit(String number) {
        JsonObject deposit = deposits.get(number);
        if (deposit == null) {
            throw ApiError.notFound("سپرده " + number + " یافت نشد");
        }
        return deposit;
    }

    JsonObject depositByIban(String iban) {
        for (JsonObject deposit : deposits.values()) {
            if (iban.equalsIgnoreCase(Call.str(deposit, "iban"))) {
                return deposit;
            }
        }
        return null;
    }

    List<JsonObject> depositsOf(String nid) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject deposit : deposits.values()) {
            if (isSigner(deposit, nid) && !Call.bool(deposit, "closed")) {
                result.add(deposit);
            }
        }
        return result;
    }

    /** The cards the customer holds, or only the active ones. */
    List<JsonObject> cardsOf(String nid, boolean activeOnly) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject card : cards.values()) {
            if (nid.equals(Call.str(card, "owner")) && (!activeOnly || Call.bool(card, "active"))) {
                result.add(card);
            }
        }
        return result;
    }

    /** The owner and every signer of a deposit may use it. */
    static boolean isSigner(JsonObject deposit, String nid) {
        if (nid == null) {
            return false;
        }
        if (nid.equals(Call.str(deposit, "owner"))) {
            return true;
        }
        JsonArray signers = deposit.getAsJsonArray("signers");
        if (signers != null) {
            for (JsonElement signer : signers) {
                if (nid.equals(Call.str(signer.getAsJsonObject(), "nid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A deposit the user may act on. */
    JsonObject ownDeposit(User user, String number) {
        JsonObject deposit = deposit(number);
        if (!isSigner(deposit, user.nid) || Call.bool(deposit, "closed")) {
            throw ApiError.forbidden("دسترسی به این سپرده ممکن نیست");
        }
        return deposit;
    }

    static long balance(JsonObject deposit) {
        return deposit.get("balance").getAsLong();
    }

    /** Takes money out of a deposit and lists it in its statement; refuses when there is not enough. */
    void debit(JsonObject deposit, long amount, String description, String reference) {
        if (amount <= 0) {
            throw ApiError.badRequest("مبلغ نامعتبر است");
        }
        if (balance(deposit) < amount) {
            throw ApiError.refused("موجودی کافی نیست");
        }
        post(deposit, -amount, description, reference);
    }

    void credit(JsonObject deposit, long amount, String description, String reference) {
        post(deposit, amount, description, reference);
    }

    private void post(JsonObject deposit, long amount, String description, String reference) {
        long balance = balance(deposit) + amount;
        deposit.addProperty("balance", balance);
        String[] now = now().split(" ");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", nextId());
        transaction.addProperty("date", now[0]);
        transaction.addProperty("time", now[1]);
        transaction.addProperty("type", amount < 0 ? "d" : "c");
        transaction.addProperty("amount", String.valueOf(Math.abs(amount)));
        transaction.addProperty("balance", String.valueOf(balance));
        transaction.addProperty("description", description);
        transaction.addProperty("referenceNumber", reference);
        deposit.getAsJsonArray("transactions").add(transaction);
    }

    /** Sums today's debits of a deposit of one kind ("internal" or "external"), for the daily limits. */
    long spentToday(JsonObject deposit, String kind) {
        String today = now().split(" ")[0];
        long spent = 0;
        for (JsonElement element : deposit.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if ("d".equals(Call.str(transaction, "type")) && today.equals(Call.str(transaction, "date"))
                    && kind.equals(Call.str(transaction, "kind"))) {
                spent += Long.parseLong(Call.str(transaction, "amount"));
            }
        }
        return spent;
    }

    /** Marks the last posting of a deposit with its kind, for spentToday. */
    static void markLast(JsonObject deposit, String kind) {
        JsonArray transactions = deposit.getAsJsonArray("transactions");
        transactions.get(transactions.size() - 1).getAsJsonObject().addProperty("kind", kind);
    }

    /** A message to the user (the app's messages), with the receipt of a payment when there is one. */
    void addMessage(String nid, String title, String text, String receiptId) {
        messages.add(Area.obj("id", nextId(), "owner", nid, "title", title, "text", text, "date", now(),
                "read", false, "receiptId", receiptId));
    }

    JsonObject card(String pan) {
        JsonObject card = cards.get(pan);
        if (card == null) {
            throw ApiError.notFound("کارت یافت نشد");
        }
        return card;
    }

    JsonObject customer(String nid) {
        return nid == null ? null : customers.get(nid);
    }

    static String customerName(JsonObject customer) {
        return customer == null ? null : Call.str(customer, "firstName") + " " + Call.str(customer, "lastName");
    }

    // ----- Ids and dates -----

    long nextId() {
        return ++nextId;
    }

    String trackId() {
        return String.valueOf(System.currentTimeMillis() % 1_000_000_000L) + nextId();
    }

    /** The date and time in the Persian calendar, "1403/05/12 10:15:00". */
    static String now() {
        LocalDateTime time = LocalDateTime.now();
        int[] jalali = toJalali(time.getYear(), time.getMonthValue(), time.getDayOfMonth());
        return String.format(Locale.ROOT, "%04d/%02d/%02d %02d:%02d:%02d", jalali[0], jalali[1], jalali[2], time.getHour(),
                time.getMinute(), time.getSecond());
    }

    static String today() {
        return now().split(" ")[0];
    }

    /** Gregorian to Persian (Jalali) date. */
    static int[] toJalali(int gy, int gm, int gd) {
        int[] daysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBefore[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{jy, jm, jd};
    }
}

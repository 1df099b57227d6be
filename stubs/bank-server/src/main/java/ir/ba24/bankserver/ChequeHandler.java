// Stand-in for the bank's API server: cheques. Sayad cheque books (request, inquiry, sheets),
// cheque inquiries, Pichak (registering a paper cheque's sheet, accepting, transferring and
// returning it, locking it for cashing) and Chakad (the digital cheque: the customer's profile,
// issuing with a "to be signed" step, revoking by the user's signed request, the cartable). A cheque's holders change as it
// is transferred; the current holder is the last of them.
package ir.ba24.bankserver;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.ba24.bankserver.Router.Access;

final class ChequeHandler extends Area {
    private static final String CHAKAD = "/{nid}/cheques/chakad";

    ChequeHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/cheques/sayad/chequebook/request/list", Access.SESSION, this::chequeBooks);
        router.get("/{nid}/deposits/{deposit}/cheques/sayad/chequebook/request", Access.SESSION, this::requestChequeBook);
        router.get("/{nid}/deposits/{deposit}/cheques/sayad/chequebook/request/inquiry", Access.SESSION, this::inquireChequeBook);
        router.post("/{nid}/cheques/{sayadId}/otp", Access.SESSION, this::sendOtp);
        router.get("/{nid}/reasons", Access.SESSION, call -> store.seed.getAsJsonObject("chequeReasons"));
        router.get("/{nid}/customers/{customer}/name", Access.SESSION, this::customerName);
        router.get("/{nid}/deposits/{deposit}/cheques/deposited", Access.SESSION, this::depositedCheques);
        router.get("/{nid}/deposits/{deposit}/cheques/books", Access.SESSION, this::depositChequeBooks);
        router.get("/{nid}/deposits/{deposit}/cheques/{number}/details", Access.SESSION, this::chequeDetails);
        router.post("/{nid}/deposits/{deposit}/cheques/{number}/details", Access.SESSION, this::saveChequeDetails);

        router.get(CHAKAD + "/customer/inquiry", Access.SESSION, this::chakadStatus);
        router.post(CHAKAD + "/customer/activation", Access.SESSION, call -> saveProfile(call, "1"));
        router.post(CHAKAD + "/customer/activation?tbs", Access.SESSION, call -> saveProfile(signed(call), "1"));
        router.post(CHAKAD + "/customer/update", Access.SESSION, call -> saveProfile(call, null));
        router.post(CHAKAD + "/customer/update?tbs", Access.SESSION, call -> saveProfile(signed(call), null));
        router.get(CHAKAD + "/customer/deactivation", Access.SESSION, call -> deactivateProfile(signed(call)));
        router.get(CHAKAD + "/inquiry/issuer/{sayadId}", Access.SESSION, this::issuerInquiry);
        router.get(CHAKAD + "/chequebook/{id}/sheets", Access.SESSION, this::sheets);
        router.post("/{nid}/deposits/{deposit}/cheques/chakad/issue", Access.SESSION, this::issueChakad);
        router.post("/{nid}/deposits/{deposit}/cheques/chakad/issue?tbs", Access.SESSION,
                call -> toBeSigned(call, "issue", checkIssue(call, call.json(), "chakad")));
        router.post(CHAKAD + "/revoke", Access.SESSION, call -> revoke(signed(call)));
        router.post(CHAKAD + "/revoke?tbs", Access.SESSION, call -> revoke(signed(call)));
        router.post(CHAKAD + "/cartable", Access.SESSION, this::cartable);

        router.get("/{nid}/pichak/receivers", Access.SESSION, this::receivers);
        router.post("/{nid}/pichak/inquiry/{state}", Access.SESSION, this::pichakInquiry);
        router.post("/{nid}/pichak/public/inquiry", Access.SESSION, this::publicInquiry);
        router.get("/{nid}/pichak/sayyad/{sayadId}", Access.SESSION, this::sayadInquiry);
        router.post("/{nid}/deposits/{deposit}/pichak/inquiry", Access.SESSION, this::depositChequeInquiry);
        router.post("/{nid}/deposits/{deposit}/pichak/issue", Access.SESSION, this::registerPichak);
        router.post("/{nid}/pichak/accept", Access.SESSION, this::accept);
        router.post("/{nid}/pichak/transfer", Access.SESSION, this::transfer);
        router.post("/{nid}/pichak/lock", Access.SESSION, call -> lock(call, true));
        router.post("/{nid}/pichak/unlock", Access.SESSION, call -> lock(call, false));
        router.get("/{nid}/pichak/url", Access.SESSION,
                call -> obj("redirectUrl", "https://bank.example/pichak?token=" + Crypto.randomToken()));
    }

    // ----- Cheque books -----

    private JsonObject bookView(JsonObject book) {
        JsonObject deposit = store.deposit(Call.str(book, "deposit"));
        return obj("chequeBookId", book.get("id").getAsLong(), "status", Call.str(book, "status"),
                "trackID", Call.str(book, "trackID"), "sheetCount", book.get("sheetCount").getAsInt(),
                "lastUpdate", Call.str(book, "lastUpdate"), "deposit", obj("number", Call.str(deposit, "number"),
                        "name", Call.str(deposit, "title"), "type", obj("title", Call.str(deposit, "title"))));
    }

    private Object chequeBooks(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject book : store.chequeBooks) {
            if (call.user().nid.equals(Call.str(book, "owner"))) {
                result.add(bookView(book));
            }
        }
        return result;
    }

    private Object requestChequeBook(Call call) {
        JsonObject deposit = pathDeposit(call);
        if (!deposit.getAsJsonArray("permissions").contains(new com.google.gson.JsonPrimitive("cheque"))) {
            throw ApiError.refused("این سپرده دسته‌چک ندارد");
        }
        int sheets = call.queryInt("sheetCount", 10);
        if (!List.of(10, 25, 50).contains(sheets)) {
            throw ApiError.badRequest("تعداد برگ نامعتبر است");
        }
        long id = store.nextId();
        JsonObject book = obj("id", id, "deposit", Call.str(deposit, "number"), "owner", call.user().nid,
                "status", "APPLIED", "trackID", "CB" + id, "sheetCount", sheets, "series", (int) (id % 1000),
                "lastUpdate", Store.today(), "sheets", new JsonArray());
        store.chequeBooks.add(book);
        return bookView(book);
    }

    /** The bank issues a requested book when asked about it: its sheets get Sayad ids. */
    private Object inquireChequeBook(Call call) {
        pathDeposit(call);
        String trackId = call.query("trackID");
        for (JsonObject book : store.chequeBooks) {
            if (Call.str(book, "trackID").equals(trackId) && call.user().nid.equals(Call.str(book, "owner"))) {
                if ("APPLIED".equals(Call.str(book, "status"))) {
                    JsonArray sheets = book.getAsJsonArray("sheets");
                    for (int i = 0; i < book.get("sheetCount").getAsInt(); i++) {
                        sheets.add(String.format("%06d%010d", book.get("id").getAsLong() % 1_000_000, i + 1));
                    }
                    book.addProperty("status", "RESERVED");
                    book.addProperty("lastUpdate", Store.today());
                }
                return bookView(book);
            }
        }
        throw ApiError.notFound("درخواست دسته‌چک یافت نشد");
    }

    private JsonObject bookOfSheet(String sayadId) {
        for (JsonObject book : store.chequeBooks) {
            for (JsonElement sheet : book.getAsJsonArray("sheets")) {
                if (sheet.getAsString().equals(sayadId)) {
                    return book;
                }
            }
        }
        return null;
    }

    /** A chequebook's sheets; with no id (the Chakad home names none), the user's active (RESERVED) one's. */
    private Object sheets(Call call) {
        String id = call.param("id");
        for (JsonObject book : store.chequeBooks) {
            boolean asked = id.isEmpty() ? "RESERVED".equals(Call.str(book, "status")) : Call.str(book, "id").equals(id);
            if (asked && call.user().nid.equals(Call.str(book, "owner"))) {
                JsonArray issued = new JsonArray();
                JsonArray issuable = new JsonArray();
                for (JsonElement sheet : book.getAsJsonArray("sheets")) {
                    (store.cheques.containsKey(sheet.getAsString()) ? issued : issuable).add(obj("sayadID", sheet.getAsString()));
                }
                return obj("issued", issued, "issuable", issuable);
            }
        }
        throw ApiError.notFound("دسته‌چک یافت نشد");
    }

    /**
     * The cheques deposited to the path's deposit for collection, ten a page, within the optional
     * date range (from and to as yyyyMMdd, both inclusive); count is how many there are in all.
     */
    private Object depositedCheques(Call call) {
        String number = Call.str(pathDeposit(call), "number");
        String from = call.query("from");
        String to = call.query("to");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cheque : store.cheques.values()) {
            String date = cheque.has("depositDate") ? Call.str(cheque, "depositDate").replace("/", "") : null;
            if (number.equals(Call.str(cheque, "depositedTo")) && date != null
                    && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                found.add(cheque);
            }
        }
        int page = call.queryInt("page", 0);
        JsonArray cheques = new JsonArray();
        for (JsonObject cheque : found.subList(Math.min(found.size(), page * 10), Math.min(found.size(), page * 10 + 10))) {
            cheques.add(obj("serial", Call.str(cheque, "sayadId"), "amount", cheque.get("amount").getAsLong(),
                    "date", Call.str(cheque, "depositDate"), "status", Call.str(cheque, "status")));
        }
        return obj("count", found.size(), "cheques", cheques);
    }

    // A deposit's issued chequebooks number their cheques on from series * 1000 + 1.
    private static int firstNumber(JsonObject book) {
        return book.get("series").getAsInt() * 1000 + 1;
    }

    private List<JsonObject> issuedBooks(Call call) {
        String number = Call.str(pathDeposit(call), "number");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : store.chequeBooks) {
            if (number.equals(Call.str(book, "deposit")) && "RESERVED".equals(Call.str(book, "status"))) {
                books.add(book);
            }
        }
        return books;
    }

    /** The path deposit's issued chequebooks, each cheque with its status (UNUSED until it is issued). */
    private Object depositChequeBooks(Call call) {
        JsonArray books = new JsonArray();
        for (JsonObject book : issuedBooks(call)) {
            JsonArray cheques = new JsonArray();
            JsonArray sheets = book.getAsJsonArray("sheets");
            for (int i = 0; i < sheets.size(); i++) {
                JsonObject issued = store.cheques.get(sheets.get(i).getAsString());
                cheques.add(obj("number", firstNumber(book) + i, "status", issued == null ? "UNUSED" : Call.str(issued, "status")));
            }
            books.add(obj("count", book.get("sheetCount").getAsInt(), "firstNumber", firstNumber(book), "cheques", cheques));
        }
        return obj("cheques", books);
    }

    /** The book of the path's cheque number among the deposit's issued ones. */
    private JsonObject bookOfNumber(Call call) {
        int number;
        try {
            number = Integer.parseInt(call.param("number"));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("شماره چک نامعتبر است");
        }
        for (JsonObject book : issuedBooks(call)) {
            int index = number - firstNumber(book);
            if (index >= 0 && index < book.getAsJsonArray("sheets").size()) {
                return book;
            }
        }
        throw ApiError.notFound("چک یافت نشد");
    }

    /** A cheque's data (the deposit owner's name first) and what its owner kept for it (amount, payee, date, comment). */
    private Object chequeDetails(Call call) {
        JsonObject book = bookOfNumber(call);
        String number = call.param("number");
        String sayadId = book.getAsJsonArray("sheets").get(Integer.parseInt(number) - firstNumber(book)).getAsString();
        JsonArray info = new JsonArray();
        info.add(obj("key", "صاحب حساب", "value", name(Call.str(book, "owner"))));
        info.add(obj("key", "شماره چک", "value", number));
        info.add(obj("key", "شناسه صیاد", "value", sayadId));
        JsonObject notes = book.has("notes") ? book.getAsJsonObject("notes") : new JsonObject();
        JsonObject result = notes.has(number) ? notes.getAsJsonObject(number).deepCopy() : new JsonObject();
        result.add("info", info);
        return result;
    }

    private Object saveChequeDetails(Call call) {
        JsonObject book = bookOfNumber(call);
        JsonObject body = call.json();
        for (String field : new String[] {"amount", "destination", "date", "comment"}) {
            if (Call.str(body, field) == null || Call.str(body, field).isBlank()) {
                throw ApiError.badRequest("اطلاعات چک کامل نیست");
            }
        }
        if (!Call.str(body, "amount").matches("[0-9]+")) {
            throw ApiError.badRequest("مبلغ نامعتبر است");
        }
        if (!book.has("notes")) {
            book.add("notes", new JsonObject());
        }
        book.getAsJsonObject("notes").add(call.param("number"), obj("amount", Call.str(body, "amount"),
                "destination", Call.str(body, "destination"), "date", Call.str(body, "date"), "comment", Call.str(body, "comment")));
        return new JsonObject();
    }

    // ----- Inquiries -----

    private JsonObject cheque(String sayadId) {
        JsonObject cheque = store.cheques.get(sayadId);
        if (cheque == null) {
            throw ApiError.notFound("چکی با این شناسه صیادی ثبت نشده است");
        }
        return cheque;
    }

    private static String holder(JsonObject cheque) {
        JsonArray holders = cheque.getAsJsonArray("holders");
        return holders.get(holders.size() - 1).getAsString();
    }

    /** Whether the person holds the cheque, accepted and not locked: the one who may pass it on. */
    static boolean passableBy(JsonObject cheque, String nid) {
        return holder(cheque).equals(nid) && Call.bool(cheque, "accepted") && !Call.bool(cheque, "locked");
    }

    private boolean involved(JsonObject cheque, String nid) {
        return nid.equals(Call.str(cheque, "issuer")) || cheque.getAsJsonArray("holders").contains(new com.google.gson.JsonPrimitive(nid));
    }

    private String name(String nid) {
        JsonObject customer = store.customer(nid);
        return customer == null ? nid : Store.customerName(customer);
    }

    private JsonArray details(JsonObject cheque) {
        JsonArray details = new JsonArray();
        details.add(obj("key", "شناسه صیادی", "value", Call.str(cheque, "sayadId")));
        details.add(obj("key", "صادرکننده", "value", name(Call.str(cheque, "issuer"))));
        details.add(obj("key", "مبلغ", "value", Call.str(cheque, "amount")));
        details.add(obj("key", "تاریخ سررسید", "value", Call.str(cheque, "dueDate")));
        details.add(obj("key", "دارنده", "value", name(holder(cheque))));
        details.add(obj("key", "وضعیت", "value", Call.str(cheque, "status")));
        return details;
    }

    private Object customerName(Call call) {
        JsonObject customer = store.customer(call.param("customer"));
        if (customer == null) {
            throw ApiError.notFound("شخصی با این کد ملی یافت نشد");
        }
        return obj("customerName", Store.customerName(customer), "shahabCode", Call.str(customer, "shahabCode"), "editable", false);
    }

    private Object sendOtp(Call call) {
        Store.User user = call.user();
        String sayadId = call.param("sayadId");
        store.sendOtp(user.mobile, "cheque:" + sayadId);
        return obj("ttl", (int) (Store.OTP_MILLIS / 1000), "mobile", user.mobile.substring(0, 4) + "***" + user.mobile.substring(8),
                "infoMessage", "کد تأیید به شماره همراه شما فرستاده شد");
    }

    /** An "otp" field, when the app sends one, must be the code sent for the cheque. */
    private void checkOtp(Store.User user, JsonObject body, String sayadId) {
        if (body.has("otp")) {
            store.checkOtp(user.mobile, "cheque:" + sayadId, Call.str(body, "otp"));
        }
    }

    /** A Chakad cheque of this amount or more (rials) is transferred or returned only with the one-time code sent for it. */
    private static final long OTP_AMOUNT = 10_000_000;

    private static boolean otpRequired(JsonObject cheque) {
        return cheque.get("amount").getAsLong() >= OTP_AMOUNT;
    }

    /** Those the user signs Pichak cheques for besides himself: the customers naming him among their representatives. */
    private Object receivers(Call call) {
        JsonArray receivers = new JsonArray();
        for (JsonObject customer : store.customers.values()) {
            JsonArray representatives = customer.getAsJsonArray("representatives");
            if (representatives != null && representatives.contains(new com.google.gson.JsonPrimitive(call.user().nid))) {
                receivers.add(obj("name", Store.customerName(customer), "cif", Call.str(customer, "cif")));
            }
        }
        return obj("receivers", receivers);
    }

    private Object pichakInquiry(Call call) {
        JsonObject body = call.json();
        JsonObject cheque = cheque(Call.required(body, "sayadId", "sayyadId"));
        if (!involved(cheque, call.user().nid)) {
            throw ApiError.forbidden("شما صادرکننده یا دارنده این چک نیستید");
        }
        JsonArray holders = new JsonArray();
        for (JsonElement nid : cheque.getAsJsonArray("holders")) {
            holders.add(obj("name", name(nid.getAsString()), "nid", nid.getAsString(), "lastActionDate", Call.str(cheque, "lastUpdate"),
                    "transferStatus", nid.getAsString().equals(holder(cheque)) ? Call.str(cheque, "status") : "TRANSFERRED"));
        }
        return obj("bankCode", Call.str(store.bank, "code"), "amount", cheque.get("amount").getAsLong(),
                "returnReason", Call.str(cheque, "returnReason"), "transferOtpRequired", otpRequired(cheque),
                "holders", holders, "inquiryResult", details(cheque));
    }

    /** The public inquiry answers a holder of the cheque (the body's nid): its details, then its holders. */
    private Object publicInquiry(Call call) {
        JsonObject body = call.json();
        JsonObject cheque = cheque(Call.required(body, "sayadId", "sayyadId", "sayadID"));
        String nid = body.has("nid") ? Call.str(body, "nid") : call.user().nid;
        if (!cheque.getAsJsonArray("holders").contains(new com.google.gson.JsonPrimitive(nid))) {
            throw ApiError.forbidden("این شناسه دارنده این چک نیست");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : details(cheque)) {
            JsonObject detail = element.getAsJsonObject();
            result.add(obj("key", Call.str(detail, "key"), "value", Call.str(detail, "value"), "valueArray", null));
        }
        JsonArray holders = new JsonArray();
        for (JsonElement holder : cheque.getAsJsonArray("holders")) {
            JsonArray rows = new JsonArray();
            rows.add(obj("key", "نام", "value", name(holder.getAsString())));
            rows.add(obj("key", "شناسه ملی", "value", holder.getAsString()));
            holders.add(rows);
        }
        result.add(obj("key", "دارندگان", "value", null, "valueArray", holders));
        return obj("bankName", Call.str(store.bank, "faName"), "bankCode", Call.str(store.bank, "code"),
                "number", Call.str(cheque, "sayadId"), "serialNo", Call.str(cheque, "serial"),
                "seriesNo", Call.str(cheque, "series"), "sayadInquiry", result);
    }

    private Object sayadInquiry(Call call) {
        String sayadId = call.param("sayadId");
        JsonObject cheque = store.cheques.get(sayadId);
        if (cheque == null) {
            JsonObject book = bookOfSheet(sayadId);
            if (book == null) {
                throw ApiError.notFound("شناسه صیادی یافت نشد");
            }
            // A sheet to register is inquired with the deposit it is drawn on.
            String deposit = call.query("deposit");
            if (deposit != null && !deposit.isEmpty() && !deposit.equals(Call.str(book, "deposit"))) {
                throw ApiError.refused("این برگ چک متعلق به این سپرده نیست");
            }
            return obj("inquiryResult", array(List.of(obj("key", "وضعیت", "value", "صادر نشده"))), "cifType", "1",
                    "number", sayadId, "series", Call.str(book, "series"), "serial", sayadId.substring(6), "chequer", true);
        }
        return obj("inquiryResult", details(cheque), "cifType", "1", "number", sayadId,
                "series", Call.str(cheque, "series"), "serial", Call.str(cheque, "serial"),
                "chequer", call.user().nid.equals(Call.str(cheque, "issuer")));
    }

    private Object depositChequeInquiry(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject cheque = cheque(Call.required(call.json(), "sayadId"));
        if (!Call.str(deposit, "number").equals(Call.str(cheque, "deposit"))) {
            throw ApiError.refused("چک از این سپرده صادر نشده است");
        }
        return obj("inquiryResult", details(cheque));
    }

    private Object issuerInquiry(Call call) {
        String sayadId = call.param("sayadId");
        JsonObject cheque = store.cheques.get(sayadId);
        if (cheque == null && bookOfSheet(sayadId) == null) {
            throw ApiError.notFound("شناسه صیادی یافت نشد");
        }
        return obj("issued", cheque != null, "inquiryResult", cheque == null ? new JsonArray() : details(cheque));
    }

    // ----- Issuing (Pichak registration, Chakad) -----

    /**
     * Checks a cheque to issue from the path's deposit: an unused sheet of one of its books, an
     * amount, a due date and receivers who are known persons; answers the cheque as it will be.
     */
    private JsonObject checkIssue(Call call, JsonObject data, String kind) {
        JsonObject deposit = pathDeposit(call);
        String sayadId = Call.required(data, "sayadId", "sayyadId", "sayadID");
        JsonObject book = bookOfSheet(sayadId);
        if (book == null || !Call.str(book, "deposit").equals(Call.str(deposit, "number"))) {
            throw ApiError.refused("این برگ چک متعلق به این سپرده نیست");
        }
        if (store.cheques.containsKey(sayadId)) {
            throw ApiError.refused("این برگ چک پیش‌تر صادر شده است");
        }
        long amount = Call.amount(data, "amount");
        if (amount <= 0) {
            throw ApiError.badRequest("مبلغ چک نامعتبر است");
        }
        JsonArray holders = new JsonArray();
        JsonArray receivers = data.getAsJsonArray("receivers");
        if (receivers == null || receivers.isEmpty()) {
            throw ApiError.badRequest("گیرنده چک مشخص نیست");
        }
        for (JsonElement element : receivers) {
            String nid = element.isJsonPrimitive() ? element.getAsString()
                    : Call.required(element.getAsJsonObject(), "nid", "idCode", "nationalCode", "shahabCode");
            if (store.customer(nid) == null) {
                throw ApiError.refused("گیرنده‌ای با شناسه " + nid + " یافت نشد");
            }
            holders.add(nid);
        }
        return obj("sayadId", sayadId, "kind", kind, "issuer", call.user().nid, "deposit", Call.str(deposit, "number"),
                "series", Call.str(book, "series"), "serial", sayadId.substring(6), "amount", amount,
                "dueDate", Call.str(data, "dueDate", "expiryDate", "date"), "description", Call.str(data, "description"),
                "reason", Call.str(data, "reason", "requestReason"), "holders", holders, "jointHolders", holders.size(), "status", "REGISTERED",
                "accepted", false, "locked", false, "lastUpdate", Store.now());
    }

    /** The "to be signed" step: the data the user signs with the digital certificate, and its id. */
    private Object toBeSigned(Call call, String action, JsonObject data) {
        String id = String.valueOf(store.nextId());
        String text = obj("action", action, "data", data).toString();
        return obj("id", id, "tbs", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)),
                "dataToBeSigned", text);
    }

    private Object registerPichak(Call call) {
        JsonObject body = call.json();
        JsonObject data = body.getAsJsonObject("data");
        if (data == null) {
            throw ApiError.badRequest("اطلاعات چک فرستاده نشده است");
        }
        JsonObject cheque = checkIssue(call, data, "pichak");
        store.cheques.put(Call.str(cheque, "sayadId"), cheque);
        return obj("requestId", Call.str(body, "requestId"), "sayadId", Call.str(cheque, "sayadId"), "status", "REGISTERED");
    }

    private Object issueChakad(Call call) {
        JsonObject body = call.json();
        JsonObject cheque = checkIssue(call, body, "chakad");
        if (call.user().chakadProfile == null || !"1".equals(Call.str(call.user().chakadProfile, "status"))) {
            throw ApiError.refused("ابتدا پروفایل چک دیجیتال را فعال کنید");
        }
        checkChakadSignature(call.user(), body, cheque);
        store.cheques.put(Call.str(cheque, "sayadId"), cheque);
        return new JsonObject();
    }

    /**
     * The data the bank gave to be signed ("tbs"), signed with the key of the user's valid
     * certificate, and naming the same cheque (sheet, amount, due date, receivers).
     */
    private static void checkChakadSignature(Store.User user, JsonObject body, JsonObject cheque) {
        if (user.certificate == null || Call.bool(user.certificate, "revoked")) {
            throw ApiError.refused("گواهی امضای دیجیتال معتبری ندارید");
        }
        String data = Call.required(body, "dataToBeSigned");
        PublicKey key = Certificates.publicKey(Call.str(user.certificate, "certificate"));
        if (!Crypto.verify(key, Call.required(body, "signature"), List.of(data), null)) {
            throw ApiError.refused("امضای چک نامعتبر است");
        }
        JsonObject signed = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data");
        for (String field : List.of("sayadId", "amount", "dueDate", "holders")) {
            if (signed == null || !java.util.Objects.equals(signed.get(field), cheque.get(field))) {
                throw ApiError.refused("اطلاعات امضاشده با چک یکسان نیست");
            }
        }
    }

    private JsonObject revocable(Call call) {
        JsonObject body = call.json();
        JsonObject cheque = cheque(Call.required(body, "sayyadId", "sayadId"));
        if (!call.user().nid.equals(Call.str(cheque, "issuer"))) {
            throw ApiError.forbidden("تنها صادرکننده می‌تواند چک را ابطال کند");
        }
        if (Call.bool(cheque, "locked") || "CASHED".equals(Call.str(cheque, "status")) || "REVOKED".equals(Call.str(cheque, "status"))) {
            throw ApiError.refused("این چک را نمی‌توان ابطال کرد");
        }
        String serial = Call.str(body, "chequeSerial");
        // The cartable hands the serial on as "series-serial"; a bare serial is taken too.
        if (serial != null && !serial.equals(Call.str(cheque, "serial"))
                && !serial.equals(Call.str(cheque, "series") + "-" + Call.str(cheque, "serial"))) {
            throw ApiError.refused("سریال چک نادرست است");
        }
        return cheque;
    }

    private Object revoke(Call call) {
        JsonObject cheque = revocable(call);
        cheque.addProperty("status", "REVOKED");
        cheque.addProperty("lastUpdate", Store.now());
        return done("چک ابطال شد");
    }

    /** The cheques the user issued or now holds (a rejected one is no longer theirs), each with its cartable status. */
    private Object cartable(Call call) {
        String nid = call.user().nid;
        JsonArray cheques = new JsonArray();
        for (JsonObject cheque : store.cheques.values()) {
            boolean issuer = nid.equals(Call.str(cheque, "issuer"));
            if (issuer || nid.equals(holder(cheque)) && !"REJECTED".equals(Call.str(cheque, "status"))) {
                cheques.add(obj("sayadId", Call.str(cheque, "sayadId"), "seriesNumber", Call.str(cheque, "series"),
                        "serialNumber", Call.str(cheque, "serial"), "amount", cheque.get("amount").getAsLong(),
                        "dueDate", Call.str(cheque, "dueDate"), "description", Call.str(cheque, "description"),
                        "status", cartableStatus(cheque, issuer)));
            }
        }
        return obj("cheques", cheques);
    }

    private static String cartableStatus(JsonObject cheque, boolean issuer) {
        String status = Call.str(cheque, "status");
        if ("REVOKED".equals(status)) {
            return "VOIDED";
        }
        if ("CASHED".equals(status) || "DEPOSITED".equals(status)) {
            return "ENCASHED";
        }
        if (Call.bool(cheque, "locked")) {
            return "BLOCKED";
        }
        if (issuer) {
            return "ISSUED";
        }
        return Call.bool(cheque, "accepted") ? "REGISTERED" : "PENDING_TO_CONFIRM";
    }

    // ----- Chakad profile -----

    private JsonObject profileData(Call call) {
        Store.User user = call.user();
        JsonObject data = call.json();
        data.addProperty("nid", user.nid);
        data.addProperty("name", user.fullName());
        return data;
    }

    /** The app's signed profile and revoke requests (the user's key over the request) pass; others are refused. */
    private static Call signed(Call call) {
        if (!call.signed) {
            throw ApiError.unauthorized("درخواست باید با امضای کاربر فرستاده شود");
        }
        return call;
    }

    private Object saveProfile(Call call, String status) {
        Store.User user = call.user();
        if (status == null && user.chakadProfile == null) {
            throw ApiError.refused("پروفایل چک دیجیتال فعال نیست");
        }
        JsonObject profile = profileData(call);
        profile.addProperty("status", status == null ? Call.str(user.chakadProfile, "status") : status);
        user.chakadProfile = profile;
        return done("پروفایل چک دیجیتال ذخیره شد");
    }

    private Object deactivateProfile(Call call) {
        Store.User user = call.user();
        if (user.chakadProfile == null) {
            throw ApiError.refused("پروفایل چک دیجیتال فعال نیست");
        }
        user.chakadProfile.addProperty("status", "2");
        return done("پروفایل چک دیجیتال غیرفعال شد");
    }

    private Object chakadStatus(Call call) {
        Store.User user = call.user();
        boolean activeBook = false;
        for (JsonObject book : store.chequeBooks) {
            activeBook |= user.nid.equals(Call.str(book, "owner")) && "RESERVED".equals(Call.str(book, "status"));
        }
        return obj("profileStatus", user.chakadProfile == null ? "0" : Call.str(user.chakadProfile, "status"),
                "hasActiveChequebook", activeBook, "hasValidCertificate", user.certificate != null && !Call.bool(user.certificate, "revoked"));
    }

    // ----- Pichak actions -----

    /** The current holder accepts (accept 1) or rejects (accept 0) a cheque issued or transferred to them. */
    private Object accept(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String sayadId = Call.required(body, "sayadId", "sayyadId");
        JsonObject cheque = cheque(sayadId);
        if (!user.nid.equals(holder(cheque)) || Call.bool(cheque, "accepted") || "REJECTED".equals(Call.str(cheque, "status"))) {
            throw ApiError.refused("این چک در انتظار تأیید شما نیست");
        }
        checkOtp(user, body, sayadId);
        boolean accepted = "1".equals(Call.str(body, "accept")) || "true".equals(Call.str(body, "accept"));
        cheque.addProperty("accepted", accepted);
        cheque.addProperty("status", accepted ? "ACCEPTED" : "REJECTED");
        cheque.addProperty("acceptDescription", Call.str(body, "acceptDescription"));
        cheque.addProperty("lastUpdate", Store.now());
        return done(accepted ? "چک تأیید شد" : "چک رد شد");
    }

    /**
     * The holder transfers an accepted cheque to another person, or returns it to the one it came
     * from (status "return"), or refuses it (status "reject"): the cheque goes back to the one it
     * came from, the one refusing becoming no holder. With isInquiry, or for a Pichak return the
     * user has not confirmed (confirmed), only the checks run. The Chakad return screen's order
     * names no status: it gives the cheque back (its reason the description) and is carried out as
     * sent, for a cheque of OTP_AMOUNT or more only with its one-time code.
     */
    private Object transfer(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String sayadId = Call.required(body, "sayyadId", "sayadId");
        JsonObject cheque = cheque(sayadId);
        if (!passableBy(cheque, user.nid)) {
            throw ApiError.refused("تنها دارنده چکِ تأییدشده می‌تواند آن را انتقال دهد");
        }
        String status = Call.str(body, "status");
        boolean chakad = status == null;
        boolean giveBack = chakad || status.toLowerCase().startsWith("return");
        boolean refusal = "reject".equalsIgnoreCase(status);
        JsonArray holders = cheque.getAsJsonArray("holders");
        String receiver;
        if (giveBack || refusal) {
            // Receivers registered together (jointHolders) hold it together: it goes back to whoever held it before them.
            int joint = cheque.has("jointHolders") ? cheque.get("jointHolders").getAsInt() : 1;
            receiver = holders.size() > joint ? holders.get(holders.size() - 2).getAsString() : Call.str(cheque, "issuer");
        } else {
            receiver = Call.str(body, "promissoryIbanHolderNationalNumber", "receiver", "nid", "cif");
            if (receiver == null || store.customer(receiver) == null && !isCif(receiver)) {
                throw ApiError.notFound("گیرنده چک یافت نشد");
            }
            receiver = isCif(receiver) ? nidOfCif(receiver) : receiver;
        }
        if (!chakad && (Call.bool(body, "isInquiry") || giveBack && !Call.bool(body, "confirmed"))) {
            return obj("status", "INQUIRY", "message", "انتقال به " + name(receiver) + " ممکن است");
        }
        if (chakad && otpRequired(cheque) && !body.has("otp")) {
            throw ApiError.refused("این چک تنها با کد یکبار مصرف منتقل می‌شود");
        }
        checkOtp(user, body, sayadId);
        if (giveBack || refusal) {
            cheque.addProperty("returnReason", Call.str(body, "description", "reason"));
        }
        holders.add(receiver);
        String done = refusal ? "REJECTED" : giveBack ? "RETURNED" : "TRANSFERRED";
        cheque.addProperty("accepted", false);
        cheque.addProperty("status", done);
        cheque.addProperty("lastUpdate", Store.now());
        return obj("status", done, "message", "چک به " + name(receiver) + (refusal ? " بازگشت" : " منتقل شد"));
    }

    private boolean isCif(String value) {
        return nidOfCif(value) != null;
    }

    private String nidOfCif(String cif) {
        for (JsonObject customer : store.customers.values()) {
            if (cif.equals(Call.str(customer, "cif"))) {
                return Call.str(customer, "nid");
            }
        }
        return null;
    }

    /** The holder locks an accepted cheque for cashing at the branch, or unlocks it. */
    private Object lock(Call call, boolean lock) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String sayadId = Call.required(body, "sayadId", "sayyadId");
        JsonObject cheque = cheque(sayadId);
        if (!user.nid.equals(holder(cheque)) || !Call.bool(cheque, "accepted")) {
            throw ApiError.refused("تنها دارنده چکِ تأییدشده می‌تواند آن را قفل کند");
        }
        if (Call.bool(cheque, "locked") == lock) {
            throw ApiError.refused(lock ? "چک پیش‌تر قفل شده است" : "چک قفل نیست");
        }
        checkOtp(user, body, sayadId);
        cheque.addProperty("locked", lock);
        cheque.addProperty("lastUpdate", Store.now());
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement detail : details(cheque)) {
            result.add(detail.getAsJsonObject());
        }
        return obj("sayadId", sayadId, "locked", lock, "inquiryResult", array(result));
    }
}

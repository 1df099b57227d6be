// Stand-in for the bank's API server: payment requests (the cartable) of a deposit and their
// states. A request holds destinations (internal, paya, satna, pol, bill, loan); the deposit's
// signers sign it (each request signed with the signer's key), and when enough have signed it can
// be paid: money leaves the deposit, reaches internal deposits, pays bills and loan instalments;
// paya transfers wait for the next settlement (an inquiry); a cheque row registers a Pichak
// cheque, or transfers one the deposit's owner holds to its receivers.
// The JSON is the app's PaymentRequest (common.domain.model): status created, pending
// (some signatures), signed, inProgress (paid, paya waiting), done, deleted; finalStatus success
// or done; rows with accountNo, transferType and, once paid, state (success, wait, failure).
// "archived" hides a request from the default list.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class PaymentRequestHandler extends Area {
    private static final String REQUEST = "/{nid}/deposits/{deposit}/requests/{request}";
    /** Transfers of this size and more may go by satna. */
    private static final long SATNA_MINIMUM = 500_000_000L;
    private static final List<String> EXTERNAL = List.of("paya", "satna", "pol");

    private final Map<String, byte[]> attachments = new HashMap<>();
    /** Instant payments done, each id the app gave to the request it made (a repeat is paid once). */
    private final Map<String, String> instantPayments = new HashMap<>();
    /** Receipt ids given out, each to its request's id. */
    private final Map<String, String> receipts = new HashMap<>();

    PaymentRequestHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/deposits/{deposit}/requests", Access.SESSION, this::list);
        router.post("/{nid}/deposits/{deposit}/requests", Access.SESSION, this::create);
        router.post(REQUEST, Access.SESSION, call -> view(call, request(call)));
        router.post(REQUEST + "/PATCH", Access.SESSION, this::update);
        router.get(REQUEST + "/inquiry", Access.SESSION, this::inquiry);
        router.post(REQUEST + "/sign", Access.SESSION, this::sign);
        router.post(REQUEST + "/unsign", Access.SESSION, this::unsign);
        router.post(REQUEST + "/pay", Access.SESSION, this::pay);
        router.post(REQUEST + "/archive", Access.SESSION, this::archive);
        router.post(REQUEST + "/DELETE", Access.SESSION, this::delete);
        router.get(REQUEST + "/attachment", Access.FILE, this::attachment);
        router.get(REQUEST + "/receipt", Access.SESSION, this::receipt);
        router.post(REQUEST + "/duplicate", Access.SESSION, this::duplicate);
        router.get(REQUEST + "/histories", Access.SESSION, call -> obj("histories", histories(request(call))));
        router.post(REQUEST + "/histories", Access.SESSION, this::addHistory);
        router.post("/{nid}/deposits/{deposit}/requests/instant-pay/info", Access.SESSION, this::instantPayInfo);
        router.post("/{nid}/deposits/{deposit}/requests/instant-pay", Access.SESSION, this::instantPay);
        router.get("/receipts/{receipt}", Access.FILE, this::receiptPage);
        router.get("/{nid}/requests/pending", Access.SESSION, this::pending);
        router.post("/{nid}/deposits/{deposit}/pay-types", Access.SESSION, this::payTypes);
    }

    private JsonObject request(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject request = store.paymentRequests.get(call.param("request"));
        if (request == null || !Call.str(request, "source").equals(Call.str(deposit, "number"))) {
            throw ApiError.notFound("درخواست پرداخت یافت نشد");
        }
        return request;
    }

    private static JsonArray histories(JsonObject request) {
        if (!request.has("histories")) {
            request.add("histories", new JsonArray());
        }
        return request.getAsJsonArray("histories");
    }

    /** A comment on a request: it joins the request's history and its count. */
    private Object addHistory(Call call) {
        JsonObject request = request(call);
        String comment = Call.required(call.json(), "comment");
        histories(request).add(obj("comment", comment, "name", call.user().fullName(), "date", Store.now()));
        request.addProperty("commentCount", histories(request).size());
        return obj("histories", histories(request));
    }

    private static String status(JsonObject request) {
        return Call.str(request, "status");
    }

    private static void setStatus(JsonObject request, String status) {
        request.addProperty("status", status);
        request.addProperty("lastModified", Store.now());
    }

    // ----- Lists -----

    /** A page of the deposit's requests, newest first; status values as the app's Status ("archived" for the archive). */
    private Object list(Call call) {
        JsonObject deposit = pathDeposit(call);
        List<String> statuses = new ArrayList<>();
        for (String status : call.queries("status")) {
            statuses.add(status.toLowerCase());
        }
        String search = call.query("search");
        int limit = call.queryInt("limit", 20);
        int offset = call.queryInt("offset", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject request : store.paymentRequests.values()) {
            if (!Call.str(request, "source").equals(Call.str(deposit, "number"))) {
                continue;
            }
            boolean archived = Call.bool(request, "archived");
            String status = status(request).toLowerCase();
            boolean wanted = statuses.isEmpty() ? !archived && !"deleted".equals(status)
                    : statuses.contains("archived") && archived || statuses.contains(status) && !archived;
            if (wanted && (search == null || search.isEmpty() || matches(request, search))) {
                found.add(0, view(call, request));
            }
        }
        return array(found.subList(Math.min(offset, found.size()), (int) Math.min((long) offset + limit, found.size())));
    }

    private static boolean matches(JsonObject request, String search) {
        if (String.valueOf(Call.str(request, "id")).contains(search) || String.valueOf(Call.str(request, "description")).contains(search)) {
            return true;
        }
        for (JsonElement destination : request.getAsJsonArray("destinations")) {
            JsonObject row = destination.getAsJsonObject();
            if (String.valueOf(Call.str(row, "receiverName")).contains(search) || String.valueOf(Call.str(row, "accountNo")).contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** Requests of all the user's deposits that wait for the user's signature. */
    private Object pending(Call call) {
        Store.User user = call.user();
        JsonArray result = new JsonArray();
        for (JsonObject request : store.paymentRequests.values()) {
            JsonObject deposit = store.deposits.get(Call.str(request, "source"));
            String status = status(request);
            if (Store.isSigner(deposit, user.nid) && !signedBy(request, user.nid) && !Call.bool(request, "archived")
                    && ("created".equals(status) || "pending".equals(status))) {
                result.add(view(call, request));
            }
        }
        return result;
    }

    /** How many requests of the deposit wait for the user's signature (the account list's badge). */
    static int waiting(Store store, String deposit, String nid) {
        int waiting = 0;
        for (JsonObject request : store.paymentRequests.values()) {
            String status = status(request);
            if (deposit.equals(Call.str(request, "source")) && !signedBy(request, nid) && !Call.bool(request, "archived")
                    && ("created".equals(status) || "pending".equals(status))) {
                waiting++;
            }
        }
        return waiting;
    }

    // ----- Creating and changing -----

    /** A new request: its rows (and an optional attachment part) as the app builds them. */
    private Object create(Call call) {
        JsonObject deposit = pathDeposit(call);
        requirePermission(deposit, "create");
        JsonObject request = newRequest(call, deposit, call.json());
        keepAttachment(call, request);
        return view(call, request);
    }

    /** Keeps the call's attachment part, if any, as the request's attachment. */
    private void keepAttachment(Call call, JsonObject request) {
        Call.Part attachment = call.filePart();
        if (attachment != null) {
            String id = Call.str(request, "id");
            request.addProperty("attachment", id);
            request.addProperty("attachmentType", attachment.contentType());
            attachments.put(id, attachment.bytes());
        }
    }

    /** A new request of the deposit with the body's rows, created by the user. */
    private JsonObject newRequest(Call call, JsonObject deposit, JsonObject body) {
        String id = String.valueOf(store.nextId());
        JsonArray ceremonies = new JsonArray();
        for (JsonElement signer : deposit.getAsJsonArray("signers")) {
            ceremonies.add(obj("id", Call.str(signer.getAsJsonObject(), "nid"), "order", "high"));
        }
        JsonObject request = obj("id", id, "source", Call.str(deposit, "number"), "status", "created",
                "finalStatus", null, "date", Store.now(), "lastModified", Store.now(), "creator", call.user().nid,
                "signers", new JsonArray(), "ceremonies", ceremonies, "commentCount", 0,
                "confirmTypes", new JsonArray(), "addToFavorites", Call.bool(body, "addToFavorites"));
        fill(request, body);
        store.paymentRequests.put(id, request);
        return request;
    }

    /** A copy of a request: a new request of the same rows, to sign from the start. */
    private Object duplicate(Call call) {
        JsonObject request = request(call);
        JsonObject deposit = pathDeposit(call);
        requirePermission(deposit, "create");
        JsonObject body = new JsonObject();
        body.add("destinations", request.getAsJsonArray("destinations").deepCopy());
        body.addProperty("description", Call.str(request, "description"));
        body.addProperty("note", Call.str(request, "note"));
        return view(call, newRequest(call, deposit, body));
    }

    // ----- Instant pay: saved, signed and paid at once -----

    /** The user alone signs enough and may pay; rows to other banks need a one-time code. */
    private JsonObject instantPayTerms(Call call, JsonObject deposit, JsonObject request) {
        JsonArray permissions = deposit.getAsJsonArray("permissions");
        boolean available = Store.isSigner(deposit, call.user().nid) && deposit.get("requiredSigns").getAsInt() <= 1
                && permissions.contains(new com.google.gson.JsonPrimitive("sign")) && permissions.contains(new com.google.gson.JsonPrimitive("execute"));
        boolean otp = false;
        JsonArray rows = request.getAsJsonArray("destinations");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            String type = Call.str(rows.get(i).getAsJsonObject(), "transferType");
            otp |= type == null || EXTERNAL.contains(type.toLowerCase());
        }
        return obj("available", available, "otpRequired", otp, "confirmTypes", new JsonArray());
    }

    private Object instantPayInfo(Call call) {
        return instantPayTerms(call, pathDeposit(call), call.json());
    }

    private Object instantPay(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject body = call.json();
        String payment = Call.required(body, "instantPayId");
        if (instantPayments.containsKey(payment)) {
            return view(call, store.paymentRequests.get(instantPayments.get(payment)));
        }
        JsonObject given = body.getAsJsonObject("request");
        JsonObject terms = instantPayTerms(call, deposit, given);
        if (!terms.get("available").getAsBoolean()) {
            throw ApiError.refused("پرداخت فوری برای این سپرده ممکن نیست");
        }
        Store.User user = call.user();
        if (terms.get("otpRequired").getAsBoolean()) {
            store.checkOtp(user.mobile, "deposit:" + Call.str(deposit, "number"), Call.required(body, "otp"));
        }
        JsonObject request = newRequest(call, deposit, given);
        keepAttachment(call, request);
        request.getAsJsonArray("signers").add(obj("id", user.nid, "name", user.fullName(), "date", Store.now()));
        setStatus(request, "signed");
        payNow(deposit, request, user);
        instantPayments.put(payment, Call.str(request, "id"));
        return view(call, request);
    }

    private Object attachment(Call call) {
        byte[] bytes = attachments.get(call.param("request"));
        if (bytes == null) {
            throw ApiError.notFound("پیوستی یافت نشد");
        }
        String type = Call.str(store.paymentRequests.get(call.param("request")), "attachmentType");
        return new BankServer.FileReply(bytes, type == null ? "application/octet-stream" : type);
    }

    /** Description, note and rows of a request that nobody has signed yet. */
    private Object update(Call call) {
        JsonObject request = request(call);
        if (!"created".equals(status(request)) || !request.getAsJsonArray("signers").isEmpty()) {
            throw ApiError.refused("درخواست امضاشده را نمی‌توان تغییر داد");
        }
        if (!call.user().nid.equals(Call.str(request, "creator"))) {
            throw ApiError.forbidden("تنها سازنده درخواست می‌تواند آن را تغییر دهد");
        }
        fill(request, call.json());
        request.addProperty("lastModified", Store.now());
        return view(call, request);
    }

    private void fill(JsonObject request, JsonObject body) {
        JsonArray given = body.getAsJsonArray("destinations");
        if (given == null || given.isEmpty()) {
            throw ApiError.badRequest("درخواست بدون مقصد است");
        }
        JsonArray destinations = new JsonArray();
        long total = 0;
        for (JsonElement element : given) {
            JsonObject destination = destination(Call.str(request, "source"), element.getAsJsonObject());
            total += destination.get("amount").getAsLong();
            destinations.add(destination);
        }
        request.add("destinations", destinations);
        request.addProperty("amount", total);
        request.addProperty("count", destinations.size());
        // A request always has a description; "-" stands for none.
        String description = Call.str(body, "description");
        request.addProperty("description", description == null || description.isBlank() ? "-" : description);
        request.addProperty("note", Call.str(body, "note"));
        // The signers and their order as the user chose them; a body without them keeps the request's.
        JsonArray ceremonies = body.getAsJsonArray("ceremonies");
        if (ceremonies != null) {
            request.add("ceremonies", ceremonies.deepCopy());
        }
    }

    /** One row (PaymentDestination), its transfer type worked out from what it names when the app gives none. */
    private JsonObject destination(String source, JsonObject given) {
        String type = Call.str(given, "transferType");
        String target = Call.str(given, "accountNo");
        if ("cheque".equals(type)) {
            return chequeRow(source, given);
        }
        long amount = Call.amount(given, "amount");
        if (amount <= 0) {
            throw ApiError.badRequest("مبلغ هر مقصد باید بیشتر از صفر باشد");
        }
        if (target == null || target.isBlank()) {
            throw ApiError.badRequest("مقصد انتقال مشخص نیست");
        }
        // An IBAN may come without its "IR" (the app's row field drops it).
        if (target.matches("\\d{24}")) {
            target = "IR" + target;
        }
        if (type == null) {
            type = store.loans.containsKey(target) ? "loan"
                    : target.toUpperCase().startsWith("IR") && store.depositByIban(target) == null ? "paya" : "internal";
        }
        if ("mobile".equals(type)) {
            type = "internal";
        }
        if (!List.of("internal", "paya", "satna", "pol", "bill", "loan").contains(type)) {
            throw ApiError.badRequest("نوع انتقال پشتیبانی نمی‌شود: " + type);
        }
        if ("loan".equals(type) && store.loans.containsKey(target) && amount > DepositHandler.loanRemaining(store.loans.get(target))) {
            throw ApiError.refused("مبلغ از بدهی تسهیلات بیشتر است");
        }
        if ("bill".equals(type)) {
            JsonObject bill = DepositHandler.findBill(store, target, Call.str(given, "paymentId"));
            if (Call.amount(bill, "amount") != amount) {
                throw ApiError.refused("مبلغ با مبلغ قبض یکی نیست");
            }
        }
        JsonObject row = obj("accountNo", target, "receiverName", Call.str(given, "receiverName"), "amount", amount,
                "description", Call.str(given, "description"), "paymentId", Call.str(given, "paymentId"),
                "transferType", type, "reason", given.get("reason"), "transferRefCode", null, "payDate", null,
                "state", null, "failureMessage", null);
        if (row.get("receiverName").isJsonNull()) {
            row.addProperty("receiverName", receiverName(type, target));
        }
        return row;
    }

    /** A cheque row: a sheet of the source deposit's cheque books (or a cheque its owner holds), issued (transferred) to the receivers when the request is paid. */
    private JsonObject chequeRow(String source, JsonObject given) {
        String sayadId = Call.required(given, "sayyadId");
        JsonObject row = given.deepCopy();
        row.addProperty("transferType", "cheque");
        row.addProperty("amount", Call.amount(given, "amount"));
        row.add("state", null);
        boolean sheetOfSource = false;
        for (JsonObject book : store.chequeBooks) {
            sheetOfSource |= source.equals(Call.str(book, "deposit"))
                    && book.getAsJsonArray("sheets").contains(new com.google.gson.JsonPrimitive(sayadId));
        }
        // An issued cheque may only be one the deposit's owner holds, to transfer.
        if (store.cheques.containsKey(sayadId) ? transferable(store.deposit(source), sayadId) == null : !sheetOfSource) {
            throw ApiError.refused("برگ چک " + sayadId + " از دسته‌چک‌های این سپرده نیست یا صادر شده است");
        }
        JsonArray receivers = given.getAsJsonArray("receivers");
        if (receivers == null || receivers.isEmpty()) {
            throw ApiError.badRequest("گیرنده چک مشخص نیست");
        }
        return row;
    }

    private String receiverName(String type, String target) {
        if ("bill".equals(type)) {
            return "قبض " + target;
        }
        if ("loan".equals(type)) {
            return Call.str(store.loans.get(target), "name");
        }
        try {
            return Call.str(new DepositHandler(server).owner(target), "name");
        } catch (ApiError e) {
            return null;
        }
    }

    // ----- Signing, paying, archiving -----

    private static boolean signedBy(JsonObject request, String nid) {
        for (JsonElement signer : request.getAsJsonArray("signers")) {
            if (nid.equals(Call.str(signer.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A summary the user confirmed (amount, count), when the app sends one, must be the request's. */
    private static void checkSummary(JsonObject request, JsonObject summary) {
        if (summary.has("amount") && Call.amount(summary, "amount") != request.get("amount").getAsLong()) {
            throw ApiError.refused("مبلغ تأییدشده با مبلغ درخواست یکی نیست");
        }
        if (summary.has("count") && summary.get("count").getAsInt() != request.get("count").getAsInt()) {
            throw ApiError.refused("تعداد مقصدهای تأییدشده با درخواست یکی نیست");
        }
    }

    private Object sign(Call call) {
        JsonObject request = request(call);
        JsonObject deposit = pathDeposit(call);
        requirePermission(deposit, "sign");
        Store.User user = call.user();
        String status = status(request);
        if (!"created".equals(status) && !"pending".equals(status)) {
            throw ApiError.refused("این درخواست را نمی‌توان امضا کرد");
        }
        if (signedBy(request, user.nid)) {
            throw ApiError.refused("شما این درخواست را پیش‌تر امضا کرده‌اید");
        }
        checkSummary(request, call.json());
        request.getAsJsonArray("signers").add(obj("id", user.nid, "name", user.fullName(), "date", Store.now()));
        int required = deposit.get("requiredSigns").getAsInt();
        setStatus(request, request.getAsJsonArray("signers").size() >= required ? "signed" : "pending");
        return view(call, request);
    }

    private Object unsign(Call call) {
        JsonObject request = request(call);
        Store.User user = call.user();
        String status = status(request);
        if (!"pending".equals(status) && !"signed".equals(status) || !signedBy(request, user.nid)) {
            throw ApiError.refused("امضای شما روی این درخواست نیست یا درخواست پرداخت شده است");
        }
        JsonArray signers = request.getAsJsonArray("signers");
        for (int i = 0; i < signers.size(); i++) {
            if (user.nid.equals(Call.str(signers.get(i).getAsJsonObject(), "id"))) {
                signers.remove(i);
                break;
            }
        }
        setStatus(request, signers.isEmpty() ? "created" : "pending");
        return view(call, request);
    }

    /** Pays a fully signed request from its deposit, row by row. */
    private Object pay(Call call) {
        JsonObject request = request(call);
        JsonObject deposit = pathDeposit(call);
        requirePermission(deposit, "execute");
        Store.User user = call.user();
        if (!"signed".equals(status(request))) {
            throw ApiError.refused("درخواست هنوز امضاهای لازم را ندارد");
        }
        JsonObject summary = call.json();
        checkSummary(request, summary);
        if (summary.has("otp") || external(request)) {
            store.checkOtp(user.mobile, "deposit:" + Call.str(deposit, "number"), Call.required(summary, "otp"));
        }
        payNow(deposit, request, user);
        return view(call, request);
    }

    /** A request with a row to another bank is paid with a one-time code. */
    private static boolean external(JsonObject request) {
        for (JsonElement row : request.getAsJsonArray("destinations")) {
            if (EXTERNAL.contains(Call.str(row.getAsJsonObject(), "transferType"))) {
                return true;
            }
        }
        return false;
    }

    /** Pays the signed request from the deposit: its balance and limits checked, row by row. */
    private void payNow(JsonObject deposit, JsonObject request, Store.User user) {
        if (Store.balance(deposit) < request.get("amount").getAsLong()) {
            throw ApiError.refused("موجودی کافی نیست");
        }
        checkLimits(deposit, request);
        for (JsonElement element : request.getAsJsonArray("destinations")) {
            execute(deposit, request, element.getAsJsonObject());
        }
        finish(request);
        store.addMessage(user.nid, "پرداخت درخواست " + Call.str(request, "id"),
                count(request, "success") + " ردیف از " + request.get("count").getAsInt() + " ردیف پرداخت شد",
                "R" + Call.str(request, "id"));
    }

    /** inProgress while a row waits; then done, with finalStatus success when every row went through. */
    private static void finish(JsonObject request) {
        if (count(request, "wait") > 0) {
            setStatus(request, "inProgress");
            return;
        }
        setStatus(request, "done");
        request.addProperty("finalStatus", count(request, "failure") == 0 ? "success" : "done");
    }

    private void checkLimits(JsonObject deposit, JsonObject request) {
        long internal = 0;
        long external = 0;
        for (JsonElement element : request.getAsJsonArray("destinations")) {
            JsonObject destination = element.getAsJsonObject();
            long amount = destination.get("amount").getAsLong();
            if (EXTERNAL.contains(Call.str(destination, "transferType"))) {
                external += amount;
            } else {
                internal += amount;
            }
        }
        JsonObject limits = deposit.getAsJsonObject("limits");
        if (internal > limits.get("internal").getAsLong() - store.spentToday(deposit, "internal")
                || external > limits.get("external").getAsLong() - store.spentToday(deposit, "external")) {
            throw ApiError.refused("مبلغ از سقف انتقال امروز بیشتر است");
        }
    }

    private void execute(JsonObject deposit, JsonObject request, JsonObject row) {
        String type = Call.str(row, "transferType");
        String target = Call.str(row, "accountNo");
        long amount = row.get("amount").getAsLong();
        String trackId = store.trackId();
        String description = "درخواست " + Call.str(request, "id") + ": " + Call.str(row, "receiverName");
        String state = "success";
        try {
            switch (type) {
                case "internal" -> {
                    JsonObject to = store.deposits.containsKey(target) ? store.deposits.get(target) : store.depositByIban(target);
                    if (to == null || Call.bool(to, "closed") || to == deposit) {
                        throw ApiError.refused("سپرده مقصد معتبر نیست");
                    }
                    store.debit(deposit, amount, description, trackId);
                    Store.markLast(deposit, "internal");
                    store.credit(to, amount, "واریز از " + Call.str(deposit, "number"), trackId);
                }
                case "paya", "satna", "pol" -> {
                    if ("satna".equals(type) && amount < SATNA_MINIMUM) {
                        throw ApiError.refused("مبلغ برای ساتنا کم است");
                    }
                    JsonObject inBank = store.depositByIban(target);
                    store.debit(deposit, amount, description, trackId);
                    Store.markLast(deposit, "external");
                    if (inBank != null) {
                        store.credit(inBank, amount, "واریز " + type + " از " + Call.str(deposit, "iban"), trackId);
                    }
                    if ("paya".equals(type)) {
                        state = "wait";
                    }
                }
                case "bill" -> {
                    JsonObject bill = DepositHandler.findBill(store, target, Call.str(row, "paymentId"));
                    if (Call.bool(bill, "paid")) {
                        throw ApiError.refused("قبض پیش‌تر پرداخت شده است");
                    }
                    store.debit(deposit, amount, description, trackId);
                    Store.markLast(deposit, "internal");
                    bill.addProperty("paid", true);
                    bill.addProperty("trackId", trackId);
                }
                case "loan" -> {
                    JsonObject loan = store.loans.get(target);
                    if (loan == null) {
                        throw ApiError.refused("تسهیلات یافت نشد");
                    }
                    if (amount > DepositHandler.loanRemaining(loan)) {
                        throw ApiError.refused("مبلغ از بدهی تسهیلات بیشتر است");
                    }
                    store.debit(deposit, amount, description, trackId);
                    Store.markLast(deposit, "internal");
                    payInstalments(loan, amount);
                }
                case "cheque" -> issueCheque(deposit, request, row);
                default -> throw ApiError.refused("نوع انتقال پشتیبانی نمی‌شود");
            }
            row.addProperty("state", state);
            row.addProperty("transferRefCode", trackId);
            row.addProperty("payDate", Store.now());
        } catch (ApiError e) {
            row.addProperty("state", "failure");
            row.addProperty("failureMessage", e.getMessage());
        }
    }

    private void issueCheque(JsonObject deposit, JsonObject request, JsonObject row) {
        String sayadId = Call.str(row, "sayyadId");
        JsonArray holders = new JsonArray();
        for (JsonElement receiver : row.getAsJsonArray("receivers")) {
            holders.add(Call.required(receiver.getAsJsonObject(), "nid", "shahab"));
        }
        // A cheque the deposit's owner holds (accepted, not locked) goes on to the receivers: a transfer.
        JsonObject held = transferable(deposit, sayadId);
        if (held != null) {
            held.getAsJsonArray("holders").addAll(holders);
            held.addProperty("accepted", false);
            held.addProperty("status", "TRANSFERRED");
            held.addProperty("lastUpdate", Store.now());
            return;
        }
        if (store.cheques.containsKey(sayadId)) {
            throw ApiError.refused("این برگ چک پیش‌تر صادر شده است");
        }
        store.cheques.put(sayadId, obj("sayadId", sayadId, "kind", "pichak", "issuer", Call.str(request, "creator"),
                "deposit", Call.str(deposit, "number"), "series", Call.str(row, "seriesNo"), "serial", Call.str(row, "serialNo"),
                "amount", row.get("amount").getAsLong(), "dueDate", Call.str(row, "expiryDate"),
                "description", Call.str(row, "description"), "reason", null, "holders", holders, "status", "REGISTERED",
                "accepted", false, "locked", false, "lastUpdate", Store.now()));
    }

    /** The issued cheque whose current holder is the deposit's owner, accepted and not locked; else null. */
    private JsonObject transferable(JsonObject deposit, String sayadId) {
        JsonObject cheque = store.cheques.get(sayadId);
        return cheque != null && ChequeHandler.passableBy(cheque, Call.str(deposit, "owner")) ? cheque : null;
    }

    /** Pays the oldest unpaid instalments first. */
    static void payInstalments(JsonObject loan, long amount) {
        for (JsonElement element : loan.getAsJsonArray("instalments")) {
            JsonObject instalment = element.getAsJsonObject();
            long due = instalment.get("amount").getAsLong() - instalment.get("paid").getAsLong();
            long part = Math.min(due, amount);
            instalment.addProperty("paid", instalment.get("paid").getAsLong() + part);
            amount -= part;
        }
    }

    /** The bank's answer on a paid request; paya transfers are settled at the next inquiry. */
    private Object inquiry(Call call) {
        JsonObject request = request(call);
        if ("inProgress".equals(status(request))) {
            for (JsonElement element : request.getAsJsonArray("destinations")) {
                JsonObject row = element.getAsJsonObject();
                // Every row still waiting turns to success on the first inquiry after payment,
                // however soon that inquiry comes, whereas the Paya interbank system settles
                // transfers only in its scheduled clearing cycles.
                if ("wait".equals(Call.str(row, "state"))) {
                    row.addProperty("state", "success");
                }
            }
            finish(request);
        }
        return view(call, request);
    }

    private Object archive(Call call) {
        JsonObject request = request(call);
        String status = status(request);
        if (!"done".equals(status) && !"deleted".equals(status)) {
            throw ApiError.refused("تنها درخواست‌های پایان‌یافته بایگانی می‌شوند");
        }
        request.addProperty("archived", true);
        return view(call, request);
    }

    private Object delete(Call call) {
        JsonObject request = request(call);
        String status = status(request);
        if (!"created".equals(status) && !"pending".equals(status) && !"signed".equals(status)) {
            throw ApiError.refused("درخواست پرداخت‌شده را نمی‌توان حذف کرد");
        }
        if (!call.user().nid.equals(Call.str(request, "creator"))) {
            throw ApiError.forbidden("تنها سازنده درخواست می‌تواند آن را حذف کند");
        }
        setStatus(request, "deleted");
        return done("درخواست حذف شد");
    }

    // ----- Receipts -----

    /** The receipt of a paid request: the id of its page (the same id each time). */
    private Object receipt(Call call) {
        JsonObject request = request(call);
        String status = status(request);
        if (!"inProgress".equals(status) && !"done".equals(status)) {
            throw ApiError.refused("رسید تنها برای درخواست پرداخت‌شده صادر می‌شود");
        }
        String receiptId = "R" + Call.str(request, "id");
        receipts.put(receiptId, Call.str(request, "id"));
        return obj("receiptId", receiptId);
    }

    /** The receipt's page: the request, its source and each row with its amount and outcome. */
    private Object receiptPage(Call call) {
        String id = receipts.get(call.param("receipt"));
        if (id == null) {
            throw ApiError.notFound("رسید یافت نشد");
        }
        JsonObject request = store.paymentRequests.get(id);
        StringBuilder page = new StringBuilder("<html><body><h1>رسید درخواست ").append(id).append("</h1><p>")
                .append(Call.str(request, "source")).append("</p><ul>");
        for (JsonElement element : request.getAsJsonArray("destinations")) {
            JsonObject row = element.getAsJsonObject();
            page.append("<li>").append(Call.str(row, "accountNo")).append(" ").append(row.get("amount").getAsLong())
                    .append(" ").append(Call.str(row, "state")).append("</li>");
        }
        page.append("</ul></body></html>");
        return new BankServer.FileReply(page.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ----- What the app sees -----

    private static int count(JsonObject request, String state) {
        int count = 0;
        for (JsonElement row : request.getAsJsonArray("destinations")) {
            if (state.equals(Call.str(row.getAsJsonObject(), "state"))) {
                count++;
            }
        }
        return count;
    }

    /** The request with the buttons open to this user and, once paid, the outcome per row. */
    private JsonObject view(Call call, JsonObject request) {
        JsonObject view = request.deepCopy();
        view.remove("attachmentType");
        view.remove("creator");
        String nid = call.user().nid;
        String status = status(request);
        boolean signed = signedBy(request, nid);
        boolean creator = nid.equals(Call.str(request, "creator"));
        boolean unsigned = request.getAsJsonArray("signers").isEmpty();
        List<String> actions = new ArrayList<>();
        switch (status) {
            case "created", "pending" -> {
                actions.add(signed ? "unsign" : "sign");
                if (creator) {
                    actions.add("delete");
                }
            }
            case "signed" -> {
                actions.add(external(request) ? "payOtp" : "pay");
                actions.add("unsign");
                if (creator) {
                    actions.add("delete");
                }
            }
            case "inProgress" -> {
                actions.add("inquiry");
                actions.add("share");
            }
            case "done", "deleted" -> {
                if ("done".equals(status)) {
                    actions.add("share");
                    actions.add("clone");
                }
                if (!Call.bool(request, "archived")) {
                    actions.add("archive");
                }
            }
            default -> {
            }
        }
        JsonArray buttons = new JsonArray();
        for (String action : actions) {
            buttons.add(obj("action", action));
        }
        view.add("buttons", buttons);
        view.addProperty("editable", creator && "created".equals(status) && unsigned);
        if ("inProgress".equals(status) || "done".equals(status)) {
            int success = count(request, "success");
            int failure = count(request, "failure");
            int wait = count(request, "wait");
            view.add("detail", obj("success", success, "failure", failure, "wait", wait, "ongoing", 0, "processing", 0,
                    "status", failure == 0 ? (wait == 0 ? "success" : "partial") : success == 0 && wait == 0 ? "failed" : "partial"));
        }
        return view;
    }

    // ----- Transfer types of a destination -----

    /** What kinds of transfer reach a destination (deposit, IBAN, bill or loan) for an amount. */
    private Object payTypes(Call call) {
        pathDeposit(call);
        JsonObject body = call.json();
        String target = Call.str(body, "destination", "accountNo", "number", "iban", "deposit", "billId", "loan");
        long amount = Call.amount(body, "amount");
        if (target == null) {
            throw ApiError.badRequest("مقصد مشخص نیست");
        }
        JsonObject info = obj("destinationName", null, "bankName", Call.str(store.bank, "faName"),
                "bankCode", Call.str(store.bank, "code"), "errorMessage", null,
                "confirmations", new JsonArray(), "reasons", store.seed.getAsJsonArray("transferReasons"));
        List<JsonObject> types = new ArrayList<>();
        if (store.loans.containsKey(target)) {
            info.addProperty("destinationName", Call.str(store.loans.get(target), "name"));
            types.add(transferType("loan", true, null));
        } else if (store.deposits.containsKey(target) || store.depositByIban(target) != null) {
            JsonObject owner = new DepositHandler(server).owner(target);
            info.addProperty("destinationName", Call.str(owner, "name"));
            types.add(transferType("internal", true, null));
        } else if (target.toUpperCase().startsWith("IR")) {
            JsonObject owner = new DepositHandler(server).owner(target);
            info.addProperty("destinationName", Call.str(owner, "name"));
            info.addProperty("bankCode", Call.str(owner, "bankCode"));
            info.addProperty("bankName", bankName(Call.str(owner, "bankCode")));
            types.add(transferType("paya", true, null));
            types.add(transferType("satna", amount >= SATNA_MINIMUM, amount >= SATNA_MINIMUM ? null : "حداقل مبلغ ساتنا ۵۰ میلیون تومان است"));
            info.add("confirmations", array(List.of(obj("title", "انتقال پایا و ساتنا",
                    "message", "وجه در چرخه بعدی پایا به مقصد می‌رسد", "params", obj("count", "1", "amount", String.valueOf(amount))))));
        } else {
            JsonObject bill = DepositHandler.findBill(store, target, Call.str(body, "payId", "paymentId"));
            info.addProperty("destinationName", "قبض " + Call.str(bill, "faType"));
            types.add(transferType("bill", !Call.bool(bill, "paid"), Call.bool(bill, "paid") ? "قبض پرداخت شده است" : null));
        }
        info.add("transferTypes", array(types));
        return info;
    }

    private String bankName(String code) {
        for (JsonElement bank : store.seed.getAsJsonArray("otherBanks")) {
            if (code != null && code.equals(Call.str(bank.getAsJsonObject(), "code"))) {
                return Call.str(bank.getAsJsonObject(), "faName");
            }
        }
        return null;
    }

    private static JsonObject transferType(String code, boolean available, String error) {
        boolean external = EXTERNAL.contains(code);
        return obj("code", code, "available", available, "info", null, "errorMessage", error,
                "description", obj("show", true, "required", false, "limit", 100),
                "payId", obj("show", !code.equals("loan"), "required", false, "limit", 30),
                "reason", obj("show", external, "required", external, "limit", 0));
    }
}

// Stand-in for the bank's API server: payment requests (the cartable) of a deposit and their
// states. A request holds destinations (internal, paya, satna, pol, bill, loan); the deposit's
// signers sign it (each request signed with the signer's key), and when enough have signed it can
// be paid: money leaves the deposit, reaches internal deposits, pays bills and loan instalments;
// paya transfers wait for the next settlement (an inquiry). States: CREATED, WAITING (some
// signatures), SIGNED, PENDING (paid, paya waiting), DONE, DELETED; "archived" hides a request.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class PaymentRequestHandler extends Area {
    private static final String REQUEST = "/{nid}/deposits/{deposit}/requests/{request}";
    /** Transfers of this size and more may go by satna. */
    private static final long SATNA_MINIMUM = 500_000_000L;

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
        router.get("/{nid}/requests/pending", Access.SESSION, this::pending);
        router.post("/{nid}/deposits/{deposit}/pay-types", Access.SESSION, this::payTypes);
    }

    private JsonObject request(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject request = store.paymentRequests.get(call.param("request"));
        if (request == null || !Call.str(request, "number").equals(Call.str(deposit, "number"))) {
            throw ApiError.notFound("درخواست پرداخت یافت نشد");
        }
        return request;
    }

    // ----- Lists -----

    private Object list(Call call) {
        JsonObject deposit = pathDeposit(call);
        List<String> statuses = call.queries("status");
        String search = call.query("search");
        int limit = call.queryInt("limit", 20);
        int offset = call.queryInt("offset", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject request : store.paymentRequests.values()) {
            if (!Call.str(request, "number").equals(Call.str(deposit, "number"))) {
                continue;
            }
            boolean archived = Call.bool(request, "archived");
            String status = Call.str(request, "status");
            boolean wanted = statuses.isEmpty() ? !archived && !"DELETED".equals(status)
                    : statuses.contains("ARCHIVED") && archived || statuses.contains(status) && !archived;
            if (wanted && (search == null || search.isEmpty() || matches(request, search))) {
                found.add(0, view(call, request));
            }
        }
        return array(found.subList(Math.min(offset, found.size()), (int) Math.min((long) offset + limit, found.size())));
    }

    private static boolean matches(JsonObject request, String search) {
        return String.valueOf(Call.str(request, "request")).contains(search)
                || String.valueOf(Call.str(request, "name")).contains(search)
                || String.valueOf(Call.str(request, "description")).contains(search);
    }

    /** Requests of all the user's deposits that wait for the user's signature. */
    private Object pending(Call call) {
        Store.User user = call.user();
        JsonArray result = new JsonArray();
        for (JsonObject request : store.paymentRequests.values()) {
            JsonObject deposit = store.deposits.get(Call.str(request, "number"));
            String status = Call.str(request, "status");
            if (Store.isSigner(deposit, user.nid) && !signedBy(request, user.nid) && !Call.bool(request, "archived")
                    && ("CREATED".equals(status) || "WAITING".equals(status))) {
                result.add(view(call, request));
            }
        }
        return result;
    }

    // ----- Creating and changing -----

    /** A new request: its destinations (and an optional attachment part) as the app builds them. */
    private Object create(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject body = call.json();
        String id = String.valueOf(store.nextId());
        JsonObject request = obj("request", id, "number", Call.str(deposit, "number"), "status", "CREATED",
                "created_date", Store.now(), "last_update", Store.now(), "creator_nid", call.user().nid,
                "signs", new JsonArray(), "ceremonies", new JsonArray(), "commentsCount", 0, "working", 0,
                "payConfirmations", new JsonArray(), "addToFavorites", Call.bool(body, "addToFavorites"));
        fill(request, body);
        Call.Part attachment = call.filePart();
        if (attachment != null) {
            request.addProperty("attachment", id);
            request.addProperty("attachmentType", attachment.contentType());
            attachments.put(id, attachment.bytes());
        }
        store.paymentRequests.put(id, request);
        return view(call, request);
    }

    private final java.util.Map<String, byte[]> attachments = new java.util.HashMap<>();

    private Object attachment(Call call) {
        byte[] bytes = attachments.get(call.param("request"));
        if (bytes == null) {
            throw ApiError.notFound("پیوستی یافت نشد");
        }
        JsonObject request = store.paymentRequests.get(call.param("request"));
        String type = Call.str(request, "attachmentType");
        return new BankServer.FileReply(bytes, type == null ? "application/octet-stream" : type);
    }

    /** Name, description and destinations of a request that nobody has signed yet. */
    private Object update(Call call) {
        JsonObject request = request(call);
        if (!"CREATED".equals(Call.str(request, "status")) || !request.getAsJsonArray("signs").isEmpty()) {
            throw ApiError.refused("درخواست امضاشده را نمی‌توان تغییر داد");
        }
        if (!call.user().nid.equals(Call.str(request, "creator_nid"))) {
            throw ApiError.forbidden("تنها سازنده درخواست می‌تواند آن را تغییر دهد");
        }
        fill(request, call.json());
        request.addProperty("last_update", Store.now());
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
            JsonObject destination = destination(element.getAsJsonObject());
            total += destination.get("amount").getAsLong();
            destinations.add(destination);
        }
        request.add("destinations", destinations);
        request.addProperty("amount", total);
        request.addProperty("count", destinations.size());
        request.addProperty("name", Call.str(body, "name"));
        request.addProperty("description", Call.str(body, "description"));
        request.addProperty("note", Call.str(body, "note"));
    }

    /** One destination, its type worked out from what it names when the app gives none. */
    private JsonObject destination(JsonObject given) {
        long amount = Call.amount(given, "amount");
        if (amount <= 0) {
            throw ApiError.badRequest("مبلغ هر مقصد باید بیشتر از صفر باشد");
        }
        String billId = Call.str(given, "billId");
        String target = Call.str(given, "number", "iban", "deposit", "destination", "loan");
        String type = Call.str(given, "type", "transferType", "code");
        if (type == null) {
            type = billId != null ? "bill" : target != null && store.loans.containsKey(target) ? "loan"
                    : target != null && target.toUpperCase().startsWith("IR") && store.depositByIban(target) == null ? "paya" : "internal";
        }
        type = type.toLowerCase();
        if (!List.of("internal", "mobile", "paya", "satna", "pol", "bill", "loan").contains(type)) {
            throw ApiError.badRequest("نوع انتقال پشتیبانی نمی‌شود: " + type);
        }
        if ("bill".equals(type)) {
            JsonObject bill = DepositHandler.findBill(store, billId, Call.str(given, "payId"));
            if (Call.amount(bill, "amount") != amount) {
                throw ApiError.refused("مبلغ با مبلغ قبض یکی نیست");
            }
            target = billId;
        } else if (target == null) {
            throw ApiError.badRequest("مقصد انتقال مشخص نیست");
        }
        JsonObject destination = obj("type", "mobile".equals(type) ? "internal" : type, "number", target,
                "amount", amount, "title", Call.str(given, "title", "name"), "description", Call.str(given, "description"),
                "payId", Call.str(given, "payId"), "reason", Call.str(given, "reason"), "status", "wait", "trackId", null);
        if (destination.get("title").isJsonNull()) {
            destination.addProperty("title", title(destination));
        }
        return destination;
    }

    private String title(JsonObject destination) {
        String type = Call.str(destination, "type");
        String target = Call.str(destination, "number");
        if ("bill".equals(type)) {
            return "قبض " + target;
        }
        if ("loan".equals(type)) {
            return Call.str(store.loans.get(target), "name");
        }
        try {
            return Call.str(new DepositHandler(server).owner(target), "name");
        } catch (ApiError e) {
            return target;
        }
    }

    // ----- Signing, paying, archiving -----

    private static boolean signedBy(JsonObject request, String nid) {
        for (JsonElement sign : request.getAsJsonArray("signs")) {
            if (nid.equals(Call.str(sign.getAsJsonObject(), "nid"))) {
                return true;
            }
        }
        return false;
    }

    /** The summary the user confirmed (amount, count) must be the request's. */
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
        Store.User user = call.user();
        String status = Call.str(request, "status");
        if (!"CREATED".equals(status) && !"WAITING".equals(status)) {
            throw ApiError.refused("این درخواست را نمی‌توان امضا کرد");
        }
        if (signedBy(request, user.nid)) {
            throw ApiError.refused("شما این درخواست را پیش‌تر امضا کرده‌اید");
        }
        checkSummary(request, call.json());
        request.getAsJsonArray("signs").add(obj("nid", user.nid, "name", user.fullName(), "date", Store.now()));
        int required = deposit.get("requiredSigns").getAsInt();
        request.addProperty("status", request.getAsJsonArray("signs").size() >= required ? "SIGNED" : "WAITING");
        request.addProperty("last_update", Store.now());
        return view(call, request);
    }

    private Object unsign(Call call) {
        JsonObject request = request(call);
        Store.User user = call.user();
        String status = Call.str(request, "status");
        if (!"WAITING".equals(status) && !"SIGNED".equals(status) || !signedBy(request, user.nid)) {
            throw ApiError.refused("امضای شما روی این درخواست نیست یا درخواست پرداخت شده است");
        }
        JsonArray signs = request.getAsJsonArray("signs");
        for (int i = 0; i < signs.size(); i++) {
            if (user.nid.equals(Call.str(signs.get(i).getAsJsonObject(), "nid"))) {
                signs.remove(i);
                break;
            }
        }
        request.addProperty("status", signs.isEmpty() ? "CREATED" : "WAITING");
        request.addProperty("last_update", Store.now());
        return view(call, request);
    }

    /** Pays a fully signed request from its deposit, destination by destination. */
    private Object pay(Call call) {
        JsonObject request = request(call);
        JsonObject deposit = pathDeposit(call);
        Store.User user = call.user();
        if (!"SIGNED".equals(Call.str(request, "status"))) {
            throw ApiError.refused("درخواست هنوز امضاهای لازم را ندارد");
        }
        JsonObject summary = call.json();
        checkSummary(request, summary);
        if (summary.has("otp")) {
            store.checkOtp(user.mobile, "deposit:" + Call.str(deposit, "number"), Call.str(summary, "otp"));
        }
        long total = request.get("amount").getAsLong();
        if (Store.balance(deposit) < total) {
            throw ApiError.refused("موجودی کافی نیست");
        }
        checkLimits(deposit, request);
        for (JsonElement element : request.getAsJsonArray("destinations")) {
            execute(deposit, request, element.getAsJsonObject());
        }
        request.addProperty("status", count(request, "wait") > 0 ? "PENDING" : "DONE");
        request.addProperty("done_status", Call.str(request, "status"));
        request.addProperty("last_update", Store.now());
        store.addMessage(user.nid, "پرداخت درخواست " + Call.str(request, "request"),
                count(request, "success") + " مقصد از " + request.get("count").getAsInt() + " مقصد پرداخت شد",
                "R" + Call.str(request, "request"));
        return view(call, request);
    }

    private void checkLimits(JsonObject deposit, JsonObject request) {
        long internal = 0;
        long external = 0;
        for (JsonElement element : request.getAsJsonArray("destinations")) {
            JsonObject destination = element.getAsJsonObject();
            long amount = destination.get("amount").getAsLong();
            if (List.of("paya", "satna", "pol").contains(Call.str(destination, "type"))) {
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

    private void execute(JsonObject deposit, JsonObject request, JsonObject destination) {
        String type = Call.str(destination, "type");
        String target = Call.str(destination, "number");
        long amount = destination.get("amount").getAsLong();
        String trackId = store.trackId();
        String description = "درخواست " + Call.str(request, "request") + ": " + Call.str(destination, "title");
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
                    destination.addProperty("status", "paya".equals(type) ? "wait" : "success");
                    destination.addProperty("trackId", trackId);
                    return;
                }
                case "bill" -> {
                    JsonObject bill = DepositHandler.findBill(store, target, Call.str(destination, "payId"));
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
                default -> throw ApiError.refused("نوع انتقال پشتیبانی نمی‌شود");
            }
            destination.addProperty("status", "success");
            destination.addProperty("trackId", trackId);
        } catch (ApiError e) {
            destination.addProperty("status", "failure");
            destination.addProperty("errorMessage", e.getMessage());
        }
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
        if ("PENDING".equals(Call.str(request, "status"))) {
            for (JsonElement element : request.getAsJsonArray("destinations")) {
                JsonObject destination = element.getAsJsonObject();
                if ("wait".equals(Call.str(destination, "status"))) {
                    destination.addProperty("status", "success");
                }
            }
            request.addProperty("status", "DONE");
            request.addProperty("done_status", "DONE");
            request.addProperty("last_update", Store.now());
        }
        return view(call, request);
    }

    private Object archive(Call call) {
        JsonObject request = request(call);
        String status = Call.str(request, "status");
        if (!"DONE".equals(status) && !"DELETED".equals(status)) {
            throw ApiError.refused("تنها درخواست‌های پایان‌یافته بایگانی می‌شوند");
        }
        request.addProperty("archived", true);
        return view(call, request);
    }

    private Object delete(Call call) {
        JsonObject request = request(call);
        String status = Call.str(request, "status");
        if (!"CREATED".equals(status) && !"WAITING".equals(status) && !"SIGNED".equals(status)) {
            throw ApiError.refused("درخواست پرداخت‌شده را نمی‌توان حذف کرد");
        }
        if (!call.user().nid.equals(Call.str(request, "creator_nid"))) {
            throw ApiError.forbidden("تنها سازنده درخواست می‌تواند آن را حذف کند");
        }
        request.addProperty("status", "DELETED");
        request.addProperty("last_update", Store.now());
        return done("درخواست حذف شد");
    }

    // ----- What the app sees -----

    private static int count(JsonObject request, String status) {
        int count = 0;
        for (JsonElement destination : request.getAsJsonArray("destinations")) {
            if (status.equals(Call.str(destination.getAsJsonObject(), "status"))) {
                count++;
            }
        }
        return count;
    }

    /** The request with the actions open to this user and, once paid, the result per destination. */
    private JsonObject view(Call call, JsonObject request) {
        JsonObject view = request.deepCopy();
        String nid = call.user().nid;
        String status = Call.str(request, "status");
        boolean signed = signedBy(request, nid);
        boolean creator = nid.equals(Call.str(request, "creator_nid"));
        List<String> actions = new ArrayList<>();
        switch (status) {
            case "CREATED", "WAITING" -> {
                actions.add(signed ? "UNSIGN" : "SIGN");
                if (creator && request.getAsJsonArray("signs").isEmpty()) {
                    actions.add("EDIT");
                }
                if (creator) {
                    actions.add("DELETE");
                }
            }
            case "SIGNED" -> {
                actions.add("PAY");
                actions.add("UNSIGN");
                if (creator) {
                    actions.add("DELETE");
                }
            }
            case "DONE", "DELETED" -> {
                if (!Call.bool(request, "archived")) {
                    actions.add("ARCHIVE");
                }
            }
            default -> {
            }
        }
        view.add("actions", array(actions));
        if ("PENDING".equals(status) || "DONE".equals(status)) {
            int success = count(request, "success");
            int failure = count(request, "failure");
            int wait = count(request, "wait");
            view.add("details", obj("success", success, "failure", failure, "wait", wait, "ongoing", 0, "processing", 0,
                    "status", failure == 0 ? (wait == 0 ? "success" : "partial") : success == 0 && wait == 0 ? "failed" : "partial"));
        }
        return view;
    }

    // ----- Transfer types of a destination -----

    /** What kinds of transfer reach a destination (deposit, IBAN, bill or loan) for an amount. */
    private Object payTypes(Call call) {
        pathDeposit(call);
        JsonObject body = call.json();
        String target = Call.str(body, "destination", "number", "iban", "deposit", "billId", "loan");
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
            JsonObject bill = DepositHandler.findBill(store, target, Call.str(body, "payId"));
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
        boolean external = !code.equals("internal") && !code.equals("loan") && !code.equals("bill");
        return obj("code", code, "available", available, "info", null, "errorMessage", error,
                "description", obj("show", true, "required", false, "limit", 100),
                "payId", obj("show", !code.equals("loan"), "required", false, "limit", 30),
                "reason", obj("show", external, "required", external, "limit", 0));
    }
}

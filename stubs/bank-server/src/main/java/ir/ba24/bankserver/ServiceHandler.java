// Stand-in for the bank's API server: the smaller services. Favourite destinations, documents to
// sign, barats (promissory notes), the digital-signature certificate, the video-call queue, Sejam,
// and the user's messages with their receipts and the push service's login.
package ir.ba24.bankserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class ServiceHandler extends Area {
    private static final String DOCUMENT = "/{nid}/documents/{uuid}";
    private static final String QUEUE_ITEM = "/{nid}/video/queues/{queue}/items/{item}";

    /** The video-call queue: item id to its position (0: a teller answers). */
    private final Map<String, Integer> queue = new LinkedHashMap<>();

    ServiceHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/favorites", Access.SESSION, call -> obj("favorites", array(call.user().favorites)));
        router.post("/{nid}/favorites", Access.SESSION, this::addFavorite);
        router.post("/{nid}/favorites/PATCH", Access.SESSION, this::updateFavorite);
        router.post("/{nid}/favorites/number/{number}/DELETE", Access.SESSION, this::deleteFavorite);

        router.get("/{nid}/documents", Access.SESSION, this::documents);
        router.get(DOCUMENT, Access.SESSION, call -> documentView(document(call)));
        router.post(DOCUMENT + "/sign", Access.SESSION, this::signDocument);
        router.post(DOCUMENT + "/unsign", Access.SESSION, call -> setDocumentStatus(call, "done", "created"));
        router.post(DOCUMENT + "/reject", Access.SESSION, call -> setDocumentStatus(call, "created", "rejected"));
        router.post(DOCUMENT + "/hide", Access.SESSION, this::hideDocument);
        router.get(DOCUMENT + "/histories", Access.SESSION, call -> obj("histories", document(call).getAsJsonArray("histories")));
        router.post(DOCUMENT + "/histories", Access.SESSION, this::addHistory);
        // AppConfig.getDocumentUrl(attachment)
        router.get("/documents/{uuid}", Access.FILE, this::documentFile);

        router.get("/{nid}/barats", Access.SESSION, this::barats);
        router.get("/{nid}/barats/{barat}/hash", Access.SESSION, call -> obj("hash", baratHash(barat(call))));
        router.post("/{nid}/barats/{barat}/sign", Access.SESSION, this::signBarat);

        router.get("/{nid}/digital-signature/request", Access.SESSION, call -> userInfo(call.user()));
        // Also asked by the registration's birth-place step, before the app is activated.
        router.get("/{nid}/digital-signature/requirements/states", Access.OPEN, this::states);
        router.get("/{nid}/digital-signature/requirements/states/{state}/cities", Access.OPEN, this::cities);
        router.post("/{nid}/digital-signature/csr", Access.SESSION, this::issueCertificate);
        router.get("/{nid}/digital-signature/info", Access.SESSION, this::certificateInfo);
        router.post("/{nid}/digital-signature/certificate/revoke", Access.SESSION, this::revokeCertificate);

        // Users who are not active yet call the bank too (the WithAuth variants carry a token header).
        router.post("/{nid}/video/queues/items", Access.OPEN, this::enqueue);
        router.get(QUEUE_ITEM + "/position", Access.OPEN, this::position);
        router.get(QUEUE_ITEM + "/conference", Access.OPEN, this::conference);
        router.post("/{nid}/video/queues/{queue}/items/PATCH", Access.OPEN, this::leaveQueue);

        router.get("/{nid}/sejam/deposit", Access.SESSION, this::sejamDeposits);
        router.get("/{nid}/sejam", Access.SESSION, call -> sejam(call, null));
        router.post("/{nid}/sejam", Access.SESSION, call -> sejam(call, Call.required(call.json(), "reasonId")));

        router.get("/{nid}/messages", Access.SESSION, this::messages);
        router.post("/{nid}/messages/{id}/read", Access.SESSION, this::readMessage);
        // The push service's login ({nid}: the phone the messages go to) with the user's mobile and device key.
        router.post("/{nid}/push/login", Access.SESSION, this::pushLogin);
        router.get("/receipts/{id}", Access.FILE, this::receipt);
    }

    // ----- Favourites -----

    private Object addFavorite(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String number = Call.required(body, "number", "iban", "deposit");
        for (JsonObject favorite : user.favorites) {
            if (number.equals(Call.str(favorite, "number"))) {
                throw ApiError.refused("این مقصد پیش‌تر ذخیره شده است");
            }
        }
        JsonObject owner = new DepositHandler(server).owner(number);
        user.favorites.add(obj("number", number, "name", Call.str(body, "name", "title") == null
                        ? Call.str(owner, "name") : Call.str(body, "name", "title"),
                "owner", Call.str(owner, "name"), "iban", Call.str(owner, "iban"), "bankCode", Call.str(owner, "bankCode")));
        return done("مقصد ذخیره شد");
    }

    private JsonObject favorite(Store.User user, String number) {
        for (JsonObject favorite : user.favorites) {
            if (number.equals(Call.str(favorite, "number"))) {
                return favorite;
            }
        }
        throw ApiError.notFound("مقصد ذخیره‌شده یافت نشد");
    }

    private Object updateFavorite(Call call) {
        JsonObject body = call.json();
        JsonObject favorite = favorite(call.user(), Call.required(body, "number", "iban", "deposit"));
        favorite.addProperty("name", Call.required(body, "name", "title"));
        return done("مقصد ویرایش شد");
    }

    private Object deleteFavorite(Call call) {
        call.user().favorites.remove(favorite(call.user(), call.param("number")));
        return done("مقصد حذف شد");
    }

    // ----- Documents -----

    private JsonObject document(Call call) {
        JsonObject document = store.documents.get(call.param("uuid"));
        if (document == null || !call.user().nid.equals(Call.str(document, "owner"))) {
            throw ApiError.notFound("سند یافت نشد");
        }
        if (!document.has("histories")) {
            document.add("histories", new JsonArray());
        }
        return document;
    }

    private JsonObject documentView(JsonObject document) {
        String status = Call.str(document, "status");
        // Statuses as the app's tabs read them: created and pending wait for the signature, done is
        // signed, rejected is refused.
        List<String> actions = switch (status) {
            case "created", "pending" -> List.of("sign", "reject", "hide");
            case "done" -> List.of("unsign", "hide");
            default -> List.of("hide");
        };
        return obj("uuid", Call.str(document, "uuid"), "title", Call.str(document, "title"),
                "description", Call.str(document, "description"), "creator", Call.str(document, "creator"),
                "attachment", Call.str(document, "uuid"), "form", Call.str(document, "form"),
                "status", status, "actions", array(actions),
                "signers", array(List.of(obj("name", Call.str(document, "signerName"), "signed", "done".equals(status)))));
    }

    private Object documents(Call call) {
        List<String> statuses = call.queries("status");
        JsonArray result = new JsonArray();
        for (JsonObject document : store.documents.values()) {
            if (call.user().nid.equals(Call.str(document, "owner")) && !Call.bool(document, "hidden")
                    && (statuses.isEmpty() || statuses.contains(Call.str(document, "status")))) {
                result.add(documentView(document));
            }
        }
        return result;
    }

    /** The signature (Base64 SHA256withRSA over data) must be the user's, and data the document's form. */
    private Object signDocument(Call call) {
        JsonObject document = document(call);
        JsonObject body = call.json();
        if (!"created".equals(Call.str(document, "status")) && !"pending".equals(Call.str(document, "status"))) {
            throw ApiError.refused("این سند را نمی‌توان امضا کرد");
        }
        String data = Call.required(body, "data");
        if (!data.equals(Call.str(document, "uuid") + "\n" + Call.str(document, "form"))) {
            throw ApiError.refused("متن امضاشده متن این سند نیست");
        }
        if (!verifyUserSignature(call.user(), Call.required(body, "signature"), data)) {
            throw ApiError.refused("امضای سند نامعتبر است");
        }
        document.addProperty("status", "done");
        document.addProperty("signature", Call.str(body, "signature"));
        history(document, call.user(), "امضا شد");
        return documentView(document);
    }

    /** A signature by the user's device key or by the key of the user's certificate. */
    private boolean verifyUserSignature(Store.User user, String signature, String data) {
        List<PublicKey> keys = new ArrayList<>();
        keys.add(user.key);
        if (user.certificate != null && !Call.bool(user.certificate, "revoked")) {
            keys.add(Certificates.publicKey(Call.str(user.certificate, "certificate")));
        }
        for (PublicKey key : keys) {
            if (key != null && Crypto.verify(key, signature, List.of(data), null)) {
                return true;
            }
        }
        return false;
    }

    private Object setDocumentStatus(Call call, String from, String to) {
        JsonObject document = document(call);
        if (!from.equals(Call.str(document, "status"))) {
            throw ApiError.refused("وضعیت سند اجازه این کار را نمی‌دهد");
        }
        document.addProperty("status", to);
        history(document, call.user(), "done".equals(from) ? "امضا برداشته شد" : "رد شد");
        return documentView(document);
    }

    private Object hideDocument(Call call) {
        JsonObject document = document(call);
        document.addProperty("hidden", true);
        return documentView(document);
    }

    private void history(JsonObject document, Store.User user, String comment) {
        document.getAsJsonArray("histories").add(obj("comment", comment, "name", user.fullName(), "date", Store.now()));
    }

    private Object addHistory(Call call) {
        JsonObject document = document(call);
        history(document, call.user(), Call.required(call.json(), "comment"));
        return obj("histories", document.getAsJsonArray("histories"));
    }

    private Object documentFile(Call call) {
        JsonObject document = store.documents.get(call.param("uuid"));
        JsonObject barat = store.barats.get(call.param("uuid"));
        if (document == null && barat != null) {
            return new BankServer.FileReply(baratPdf(barat), "application/pdf");
        }
        if (document == null) {
            throw ApiError.notFound("سند یافت نشد");
        }
        return new BankServer.FileReply(Base64.getDecoder().decode(Call.str(document, "form")), "text/html; charset=utf-8");
    }


    // ----- Barats -----

    private JsonObject barat(Call call) {
        JsonObject barat = store.barats.get(call.param("barat"));
        if (barat == null || !call.user().nid.equals(Call.str(barat, "owner"))) {
            throw ApiError.notFound("برات یافت نشد");
        }
        return barat;
    }

    private Object barats(Call call) {
        String state = call.query("state");
        JsonArray documents = new JsonArray();
        for (JsonObject barat : store.barats.values()) {
            if (call.user().nid.equals(Call.str(barat, "owner")) && (state == null || state.isEmpty() || state.equals(Call.str(barat, "state")))) {
                documents.add(obj("id", Call.str(barat, "id"), "business", Call.str(barat, "business"),
                        "businessType", Call.str(barat, "businessType"), "amount", Call.str(barat, "amount"),
                        "blueBadge", Call.bool(barat, "blueBadge"), "details", barat.getAsJsonArray("details"),
                        "state", Call.str(barat, "state")));
            }
        }
        return obj("documents", documents);
    }

    /** A one-page PDF of the barat: its id, amount and state. */
    private static byte[] baratPdf(JsonObject barat) {
        String text = "BT /F1 12 Tf 40 780 Td (Barat " + Call.str(barat, "id") + " amount " + Call.str(barat, "amount")
                + " " + Call.str(barat, "state") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Base64 SHA-256 of the barat's content: what the user signs with the certificate. */
    private static String baratHash(JsonObject barat) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (Call.str(barat, "id") + "|" + Call.str(barat, "amount") + "|" + Call.str(barat, "business")).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object signBarat(Call call) {
        JsonObject barat = barat(call);
        Store.User user = call.user();
        if (!"UNSIGNED".equals(Call.str(barat, "state"))) {
            throw ApiError.refused("این برات پیش‌تر امضا شده است");
        }
        if (user.certificate == null || Call.bool(user.certificate, "revoked")) {
            throw ApiError.refused("برای امضای برات گواهی امضای دیجیتال لازم است");
        }
        String hash = baratHash(barat);
        String signature = Call.required(call.json(), "signature");
        PublicKey key = Certificates.publicKey(Call.str(user.certificate, "certificate"));
        // The app signs the hash's bytes read as UTF-8 text and sends the Base64 of that signature's Base64 text.
        String inner;
        try {
            inner = new String(Base64.getMimeDecoder().decode(signature.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            inner = "";
        }
        String hashText = new String(Base64.getDecoder().decode(hash), StandardCharsets.UTF_8);
        if (!Crypto.verify(key, signature, List.of(hash), null) && !Crypto.verify(key, signature, List.of(""), Base64.getDecoder().decode(hash))
                && !Crypto.verify(key, inner, List.of(hashText), null)) {
            throw ApiError.refused("امضای برات نامعتبر است");
        }
        barat.addProperty("state", "SIGNED");
        return obj("id", Call.str(barat, "id"), "state", "SIGNED", "date", Store.now());
    }

    // ----- Digital signature certificate -----

    private JsonObject userInfo(Store.User user) {
        JsonObject customer = user.customer;
        List<JsonObject> deposits = store.depositsOf(user.nid);
        return obj("firstName", Call.str(customer, "firstName"), "lastName", Call.str(customer, "lastName"),
                "mobile", user.mobile, "birthDate", Call.str(customer, "birthDate"), "address", Call.str(customer, "address"),
                "enFirstName", Call.str(customer, "enFirstName"), "enLastName", Call.str(customer, "enLastName"),
                "fatherName", Call.str(customer, "fatherName"), "gender", Call.str(customer, "gender"),
                "postalCode", Call.str(customer, "postalCode"), "phoneNo", Call.str(customer, "phoneNo"),
                "email", Call.str(customer, "email"), "cityCode", Call.str(customer, "cityCode"),
                "stateCode", Call.str(customer, "stateCode"), "jobTitle", Call.str(customer, "jobTitle"),
                "shahabCode", Call.str(customer, "shahabCode"),
                "depositNumber", deposits.isEmpty() ? null : Call.str(deposits.get(0), "number"),
                // What the certificate is asked for, as the app lists it before the request.
                "information", array(List.of(obj("key", "نام و نام خانوادگی", "value", user.fullName()),
                        obj("key", "کد ملی", "value", user.nid), obj("key", "تلفن همراه", "value", user.mobile),
                        obj("key", "تاریخ تولد", "value", Call.str(customer, "birthDate")),
                        obj("key", "کد پستی", "value", Call.str(customer, "postalCode")))));
    }

    private Object states(Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement state : store.seed.getAsJsonArray("states")) {
            result.add(obj("code", Call.str(state.getAsJsonObject(), "code"), "name", Call.str(state.getAsJsonObject(), "name")));
        }
        return result;
    }

    private Object cities(Call call) {
        for (JsonElement state : store.seed.getAsJsonArray("states")) {
            if (call.param("state").equals(Call.str(state.getAsJsonObject(), "code"))) {
                return state.getAsJsonObject().getAsJsonArray("cities");
            }
        }
        throw ApiError.notFound("استان یافت نشد");
    }

    /** Issues a certificate for the request's key; the wage is taken from the chosen deposit. */
    private Object issueCertificate(Call call) {
        JsonObject info = call.json();
        Store.User user = call.user();
        if (user.certificate != null && !Call.bool(user.certificate, "revoked")) {
            throw ApiError.refused("گواهی معتبر شما پیش‌تر صادر شده است");
        }
        Certificates.Request request = Certificates.parseRequest(Call.required(info, "csr"));
        long wage = store.seed.getAsJsonObject("configs").get("digitalCertificateWage").getAsLong();
        String depositNumber = Call.str(info, "depositNumber");
        JsonObject deposit = store.ownDeposit(user, depositNumber == null ? Call.str(userInfo(user), "depositNumber") : depositNumber);
        store.debit(deposit, wage, "کارمزد صدور گواهی امضای دیجیتال", store.trackId());
        String certificate = Certificates.issue(request, server.crypto.privateKey(), "Bank CA", store.nextId(), 2);
        String created = Store.today();
        int[] parts = java.util.Arrays.stream(created.split("/")).mapToInt(Integer::parseInt).toArray();
        String expires = String.format("%04d/%02d/%02d", parts[0] + 2, parts[1], parts[2]);
        user.certificate = obj("certificate", certificate, "createdDate", created, "expireDate", expires, "revoked", false);
        return obj("certificate", certificate, "createdDate", created, "expireDate", expires, "info", info,
                "customer", user.fullName(), "revoke", revokeReasons());
    }

    private static JsonObject revokeReasons() {
        return obj("reasonMappings", obj("1", "گم شدن یا سرقت تلفن همراه", "2", "تغییر اطلاعات هویتی", "3", "سایر"));
    }

    private Object certificateInfo(Call call) {
        Store.User user = call.user();
        if (user.certificate == null || Call.bool(user.certificate, "revoked")) {
            throw ApiError.notFound("گواهی امضای دیجیتال ندارید");
        }
        return obj("certificate", obj("expireDate", Call.str(user.certificate, "expireDate"),
                        "createdDate", Call.str(user.certificate, "createdDate")),
                "info", userInfo(user), "customer", user.fullName(), "revoke", revokeReasons());
    }

    private Object revokeCertificate(Call call) {
        Store.User user = call.user();
        if (user.certificate == null || Call.bool(user.certificate, "revoked")) {
            throw ApiError.refused("گواهی فعالی برای ابطال نیست");
        }
        JsonObject reason = call.json().getAsJsonObject("reason");
        if (reason == null || !revokeReasons().getAsJsonObject("reasonMappings").has(Call.str(reason, "id"))) {
            throw ApiError.badRequest("دلیل ابطال را انتخاب کنید");
        }
        user.certificate.addProperty("revoked", true);
        return obj("revokeOrderId", "RV" + store.nextId());
    }

    // ----- Video-call queue -----

    private Object enqueue(Call call) {
        String mobile = Call.str(call.json(), "mobile");
        // The app sends the number it shows for the user (its path id), a phone or a national id.
        if (mobile == null || !(Store.isPhone(mobile) || mobile.equals(call.param("nid")))) {
            throw ApiError.badRequest("شماره همراه نامعتبر است");
        }
        String item = "q" + store.nextId();
        queue.put(item, queue.size() + 1);
        return obj("queueID", "video", "cancelQueueRequest", obj("itemID", item));
    }

    private int queued(Call call) {
        Integer position = queue.get(call.param("item"));
        if (position == null || !"video".equals(call.param("queue"))) {
            throw ApiError.notFound("درخواست در صف نیست");
        }
        return position;
    }

    /** Each look at the queue moves the item one place on, as tellers take calls. */
    private Object position(Call call) {
        int position = Math.max(0, queued(call) - 1);
        queue.put(call.param("item"), position);
        return obj("itemPosition", position);
    }

    /** Empty credentials while the caller waits (the app asks again); at its turn the caller leaves the queue for the conference. */
    private Object conference(Call call) {
        if (queued(call) > 0) {
            return obj("userName", null, "userPassWord", null, "conferenceID", null);
        }
        queue.remove(call.param("item"));
        String user = "teller-" + call.param("item");
        String password = Crypto.randomToken();
        String conference = "conf-" + call.param("item");
        server.video.issue(user, password, conference);
        return obj("userName", user, "userPassWord", password, "conferenceID", conference);
    }

    private Object leaveQueue(Call call) {
        String item = Call.required(call.json(), "itemID");
        if (queue.remove(item) == null) {
            throw ApiError.notFound("درخواست در صف نیست");
        }
        return new JsonObject();
    }

    // ----- Sejam -----

    private Object sejamDeposits(Call call) {
        List<JsonObject> deposits = new ArrayList<>();
        for (JsonObject deposit : store.depositsOf(call.user().nid)) {
            deposits.add(obj("name", Call.str(deposit, "title"), "depositId", Call.str(deposit, "number")));
        }
        return obj("cost", "100000", "headerText", "احراز هویت سجام", "primaryText", "هزینه احراز هویت از سپرده انتخابی کم می‌شود",
                "secondaryText", null, "deposits", array(deposits));
    }

    private Object sejam(Call call, String reasonId) {
        Store.User user = call.user();
        JsonObject body = obj("nid", user.nid, "mobile", user.mobile, "reason", reasonId, "token", Crypto.randomToken());
        return obj("sejamPostData", obj("url", "https://sejam.example/authenticate", "body", body));
    }

    // ----- Messages -----

    private Object messages(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject message : store.messages) {
            if (call.user().nid.equals(Call.str(message, "owner"))) {
                result.add(message);
            }
        }
        return obj("messages", result);
    }

    private Object readMessage(Call call) {
        for (JsonObject message : store.messages) {
            if (call.param("id").equals(Call.str(message, "id")) && call.user().nid.equals(Call.str(message, "owner"))) {
                message.addProperty("read", true);
                return message;
            }
        }
        throw ApiError.notFound("پیام یافت نشد");
    }

    private Object pushLogin(Call call) {
        Store.User user = call.user();
        JsonObject body = call.json();
        if (!user.mobile.equals(Store.normalizePhone(Call.required(body, "mobile")))) {
            throw ApiError.refused("شماره همراه با شماره ثبت‌شده شما یکی نیست");
        }
        if (!Crypto.parsePublicKey(Call.required(body, "publicKey")).equals(user.key)) {
            throw ApiError.refused("کلید این دستگاه فعال نیست");
        }
        user.pushMobile = user.mobile;
        return done("ورود انجام شد");
    }

    private Object receipt(Call call) {
        for (JsonObject message : store.messages) {
            if (call.param("id").equals(Call.str(message, "receiptId"))) {
                String html = "<html><body dir=\"rtl\"><h3>" + Call.str(message, "title") + "</h3><p>"
                        + Call.str(message, "text") + "</p><p>" + Call.str(message, "date") + "</p></body></html>";
                return new BankServer.FileReply(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        throw ApiError.notFound("رسید یافت نشد");
    }
}

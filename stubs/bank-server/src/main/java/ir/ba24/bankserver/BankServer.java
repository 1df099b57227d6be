// Stand-in for the bank's API server, which cannot be had here: a small HTTP server on this machine
// with in-memory data (Store, from seed.json) and the bank's checks. The API is under /api (the
// app's base URL is AppConfig.serverUrl + "/api"); requests the app encrypts arrive as POST
// /gateway envelopes and are answered encrypted.
//
// Before a handler runs, every request (but image and file fetches) must carry the x-log-id,
// sequence and version headers; a user with an activated device key must sign every request
// (signature header: SHA256withRSA over "path\nsequence\nbody", the path below /api with its query,
// or "/gateway" and the envelope), and a sequence number is accepted once; paths of an active
// user need a bearer token from {nid}/auth/login (see Router.Access).
//
// Tests: BankServer.start(0) gives the port; point the app at it with the system property
// bank.server.url = "http://127.0.0.1:" + port; BankServer.lastOtp(phone) reads the last one-time
// password "sent" to a phone; the video-call server (VideoServer) is the teller's side: tellerSays,
// tellerHangsUp, tellerCalls, tellerHeard, videoInCall, videoRinging and videoAccount; BankServer.publishVersion puts a newer build of the app on the server
// (its APK is served at the url the versions give); BankServer.sendAuthRequest(nid, ...) has the
// bank ask the user to confirm a sign-in (the AUTH push's data) and authRequestState(uuid) tells
// the answer; BankServer.decideRegistration and decideWithdrawalAuth give the bank's decision on a
// sent registration or withdrawal authorisation; BankServer.stop() ends it. From the command line: java -cp
// stubs/bank-server/target/bank-server-1.0.jar:stubs/bank-server/target/lib/* ir.ba24.bankserver.BankServer 8080
package ir.ba24.bankserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BankServer {
    private static final Logger LOG = Logger.getLogger("bank-server");
    private static BankServer running;

    /** A reply that is not JSON: an image or a document. */
    record FileReply(byte[] bytes, String contentType) {
    }

    final Store store = new Store();
    final Crypto crypto = new Crypto();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Router router = new Router();
    private final CardHandler cards = new CardHandler(this);
    private final RegistrationHandler registrations = new RegistrationHandler(this);
    private final HttpServer http;
    private final ExecutorService executor;
    final VideoServer video = new VideoServer();

    private BankServer(int port) throws IOException {
        // The configs give the video-call server's address (host:port, as the SDK reads it).
        store.seed.getAsJsonObject("configs").addProperty("vtmVideoUrl", video.address());
        new AuthHandler(this).register(router);
        registrations.register(router);
        new DepositHandler(this).register(router);
        new PaymentRequestHandler(this).register(router);
        cards.register(router);
        new ChequeHandler(this).register(router);
        new ServiceHandler(this).register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "bank-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on the port (0: a free one) and gives the port. */
    public static synchronized int start(int port) {
        stop();
        try {
            running = new BankServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("The bank server could not start on port " + port, e);
        }
        int actual = running.http.getAddress().getPort();
        LOG.info("Bank server stand-in on http://127.0.0.1:" + actual + " (API under /api)");
        return actual;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running.video.stop();
            running = null;
        }
    }

    /** The bank sends the user (national id) a message, as it does after a payment (tests). */
    public static synchronized void sendMessage(String nid, String title, String text) {
        synchronized (running.store) {
            running.store.addMessage(nid, title, text, null);
        }
    }

    /** The last one-time password sent to the phone (any form: 0912..., +98912...), or null. */
    public static synchronized String lastOtp(String phone) {
        if (running == null) {
            return null;
        }
        synchronized (running.store) {
            return running.store.lastOtp(phone);
        }
    }

    /**
     * Puts a newer build of the app on the server with its changes; a stable build is the oldest
     * the bank still supports, so every build before it must update.
     */
    public static synchronized void publishVersion(int build, String version, boolean stable, String... changes) {
        synchronized (running.store) {
            running.store.publishVersion(build, version, stable, List.of(changes));
        }
    }

    /**
     * Money paid into (amount > 0) or out of a deposit on a past day (Jalali yyyy/MM/dd; null:
     * now), as it then shows in the deposit's balance and statement.
     */
    public static synchronized void post(String deposit, long amount, String description, String date) {
        synchronized (running.store) {
            com.google.gson.JsonObject account = running.store.deposit(deposit);
            String reference = String.valueOf(account.getAsJsonArray("transactions").size() + 100001);
            if (amount < 0) {
                running.store.debit(account, -amount, description, reference);
            } else {
                running.store.credit(account, amount, description, reference);
            }
            com.google.gson.JsonArray lines = account.getAsJsonArray("transactions");
            if (date != null) {
                lines.get(lines.size() - 1).getAsJsonObject().addProperty("date", date);
            }
        }
    }

    /** The bank closes the deposit at a branch, outside the app (tests). */
    public static synchronized void close(String deposit) {
        synchronized (running.store) {
            running.store.deposit(deposit).addProperty("closed", true);
        }
    }

    /** Runs the step with the bank's answers waiting until it ends (tests). */
    public static synchronized void holdAnswers(Runnable step) {
        synchronized (running.store) {
            step.run();
        }
    }

    /**
     * The user (national id) pays from a card as the card-to-card path does, with the card's static
     * second password, on a past day (Jalali yyyy/MM/dd; null: now). A refused one (wrong CVV2)
     * stays in the card's history as failed (tests).
     */
    public static synchronized void cardTransfer(String nid, String pan, String destination, long amount, String cvv2,
            boolean favorite, String date) {
        synchronized (running.store) {
            Store.User user = running.store.users.get(nid);
            com.google.gson.JsonObject card = running.store.card(pan);
            try {
                running.cards.transfer(user, Area.obj("pan", pan, "destination", destination, "amount", String.valueOf(amount),
                        "cvv2", cvv2, "expDate", Call.str(card, "expDate"), "pin", Call.str(card, "pin2"), "favorites", favorite));
            } catch (ApiError refused) {
                LOG.info("card transfer refused: " + refused.getMessage());
            }
            if (date != null) {
                user.cardTransfers.get(user.cardTransfers.size() - 1).addProperty("date", date + " 10:00:00");
            }
        }
    }

    /**
     * The bank asks the user (national id) to confirm a sign-in on their device: a pending request,
     * and the data of the AUTH push that carries it to the app (the notification's extras).
     */
    public static synchronized Map<String, String> sendAuthRequest(String nid, String message, String details) {
        synchronized (running.store) {
            Store.AuthRequest request = new Store.AuthRequest(java.util.UUID.randomUUID().toString(), nid, message,
                    details, System.currentTimeMillis());
            running.store.authRequests.put(request.uuid, request);
            Map<String, String> push = new LinkedHashMap<>();
            push.put("type", "AUTH");
            push.put("uuid", request.uuid);
            push.put("message", message);
            push.put("details", details);
            push.put("acceptTitle", "تأیید");
            push.put("rejectTitle", "رد");
            push.put("date", String.valueOf(request.date));
            push.put("secondsToExpire", String.valueOf(Store.AUTH_REQUEST_SECONDS));
            return push;
        }
    }

    /** The bank decides the submitted registration of the user (phone or national id); a rejection gives its reason. */
    public static synchronized void decideRegistration(String phoneOrNid, boolean accepted, String reason) {
        synchronized (running.store) {
            RegistrationHandler.decide(running.store.userFor(phoneOrNid), accepted, reason);
        }
    }

    /** The bank decides the sent withdrawal authorisation of the user (phone or national id); a rejection gives its reason. */
    public static synchronized void decideWithdrawalAuth(String phoneOrNid, boolean accepted, String reason) {
        synchronized (running.store) {
            running.registrations.withdrawalAuth.decide(running.store.userFor(phoneOrNid), accepted, reason);
        }
    }

    /** PENDING, ACCEPTED, REJECTED or EXPIRED (once answered too late); null for an unknown request. */
    public static synchronized String authRequestState(String uuid) {
        synchronized (running.store) {
            Store.AuthRequest request = running.store.authRequests.get(uuid);
            return request == null ? null : request.state;
        }
    }

    /** The teller says a chat line to the customer on the video server; false if none is logged in. */
    public static synchronized boolean tellerSays(String text) {
        return running.video.tellerSays(text);
    }

    /** The teller ends the video call; false if the customer is in none. */
    public static synchronized boolean tellerHangsUp() {
        return running.video.tellerHangsUp();
    }

    /** The teller calls the logged-in customer (the SDK's incoming call); false if none or busy. */
    public static synchronized boolean tellerCalls() {
        return running.video.tellerCalls();
    }

    /** Whether the teller's call rings at the customer: not once answered or turned down. */
    public static synchronized boolean videoRinging() {
        return running != null && running.video.ringing();
    }

    /** The chat lines the customer sent to the teller, oldest first. */
    public static synchronized List<String> tellerHeard() {
        return running.video.tellerHeard();
    }

    /** The video login, password and conference the queue issued last (what a link may carry), or null. */
    public static synchronized String[] videoAccount() {
        return running.video.lastAccount();
    }

    /** Whether the customer is in the video call with the teller. */
    public static synchronized boolean videoInCall() {
        return running != null && running.video.inCall();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Bank server stand-in listening on http://127.0.0.1:" + port + " (API under /api)");
        Thread.currentThread().join();
    }

    // ----- One exchange -----

    private void handle(HttpExchange exchange) throws IOException {
        String gatewayKey = null;
        int status = 200;
        Object result;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, List<String>> headers = exchange.getRequestHeaders();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            List<Call.Part> parts = contentType != null && contentType.startsWith("multipart/")
                    ? Multipart.parse(raw, contentType) : null;
            Call call;
            if (rawPath.equals("/gateway")) {
                String envelopeText = parts == null ? utf8(raw) : requiredPart(parts, "data").text();
                Crypto.Envelope envelope = crypto.openEnvelope(envelopeText);
                gatewayKey = envelope.key();
                String[] pathAndQuery = envelope.path().split("\\?", 2);
                List<Call.Part> innerParts = parts == null ? null : replaceData(parts, envelope.body());
                call = new Call(envelope.method(), decodePath(pathAndQuery[0]),
                        parseQuery(pathAndQuery.length > 1 ? pathAndQuery[1] : null), headers,
                        parts == null ? openEncrypted(envelope.body()) : null, innerParts, true,
                        "/gateway", raw, parts);
            } else if (rawPath.startsWith("/api/")) {
                String path = rawPath.substring("/api".length());
                call = new Call(exchange.getRequestMethod(), decodePath(path), parseQuery(rawQuery), headers,
                        parts == null ? openEncrypted(utf8(raw)) : null, parts, false,
                        path + (rawQuery == null ? "" : "?" + rawQuery), raw, parts);
            } else {
                throw ApiError.notFound("No such path: " + rawPath);
            }
            result = dispatch(call);
            LOG.fine(call.method + " " + call.path + " -> 200");
        } catch (ApiError e) {
            status = e.status;
            result = e.toJson();
            if (e.signatureInactive) {
                exchange.getResponseHeaders().set(ApiError.INACTIVE_HEADER, "true");
            }
            LOG.info(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + e.getMessage());
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "Request failed: " + exchange.getRequestURI(), e);
            status = 500;
            result = new ApiError(500, "خطای داخلی سرور", "SERVER_ERROR").toJson();
        }
        byte[] bytes;
        String type;
        if (result instanceof FileReply file) {
            bytes = file.bytes();
            type = file.contentType();
        } else {
            String json = result == null ? "{}" : gson.toJson(result);
            if (gatewayKey != null) {
                json = Crypto.sealReply(gatewayKey, json);
            }
            bytes = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Call call) {
        synchronized (store) {
            Router.Match match = router.find(call.method, call.path, call.query);
            call.params = match.params();
            if (match.access() != Router.Access.FILE) {
                for (String header : new String[]{"x-log-id", "sequence", "version"}) {
                    if (call.header(header) == null) {
                        throw ApiError.badRequest("Missing header " + header);
                    }
                }
            }
            if (match.access() != Router.Access.PUBLIC && match.access() != Router.Access.FILE) {
                call.user = store.userFor(call.param("nid"));
                call.signed = checkSignature(call);
            }
            checkAccess(call, match.access());
            // The sequence is used up only by a request that passes, so that a request refused for
            // its token can be repeated with the refresh token (TokenAuthenticator).
            if (call.signed && !call.user.sequences.add(Long.parseLong(call.header("sequence").trim()))) {
                throw ApiError.unauthorized("شماره ترتیب درخواست تکراری است");
            }
            return match.handler().handle(call);
        }
    }

    /** A user with an active key must sign every request (each with a new sequence number, see dispatch). */
    private boolean checkSignature(Call call) {
        Store.User user = call.user;
        if (user == null || user.key == null) {
            return false;
        }
        if (call.header("signature") == null) {
            throw ApiError.unauthorized("درخواست امضا نشده است");
        }
        if (!verify(call, user.key)) {
            throw ApiError.unauthorized("امضای درخواست نامعتبر است");
        }
        return true;
    }

    /**
     * Whether the request's signature header is valid for the key: SHA256withRSA over
     * "path\nsequence\nbody" (RequestSigner.sign); for an upload also "path\nsequence\ntext\n"
     * followed by the file's bytes (RequestSigner.signMultipart).
     */
    boolean verify(Call call, PublicKey key) {
        String signature = call.header("signature");
        String sequence = call.header("sequence");
        if (signature == null || sequence == null) {
            return false;
        }
        String head = call.signedPath + "\n" + sequence.trim() + "\n";
        if (Crypto.verify(key, signature, List.of(head + utf8(call.signedBody)), null)) {
            return true;
        }
        if (call.signedParts == null) {
            return false;
        }
        List<String> texts = new ArrayList<>();
        texts.add(head + "\n");
        for (Call.Part part : call.signedParts) {
            if (part.fileName() == null) {
                texts.add(head + part.text() + "\n");
            }
        }
        Call.Part file = null;
        for (Call.Part part : call.signedParts) {
            if (part.fileName() != null) {
                file = part;
                break;
            }
        }
        return (file != null && Crypto.verify(key, signature, texts, file.bytes())) || Crypto.verify(key, signature, texts, null);
    }

    private static void checkAccess(Call call, Router.Access access) {
        Store.User user = call.user;
        switch (access) {
            case PUBLIC, FILE, OPEN -> {
            }
            case LOGIN -> {
                requireActive(user);
                if (!call.signed) {
                    throw ApiError.unauthorized("درخواست ورود باید امضا شود");
                }
            }
            case RENEW -> {
                requireActive(user);
                if (user.refreshToken == null || !user.refreshToken.equals(bearer(call))) {
                    throw ApiError.unauthorized("توکن تمدید نامعتبر است");
                }
            }
            case SESSION -> {
                requireActive(user);
                String token = bearer(call);
                boolean current = token != null && token.equals(user.accessToken)
                        && System.currentTimeMillis() < user.accessExpires;
                // AuthInterceptor sends the refresh token when no access token is stored, and
                // TokenAuthenticator repeats a refused request with it.
                boolean refresh = token != null && token.equals(user.refreshToken);
                if (!current && !refresh) {
                    throw ApiError.unauthorized("نشست شما پایان یافته است؛ دوباره وارد شوید");
                }
            }
        }
    }

    private static void requireActive(Store.User user) {
        if (user == null) {
            throw ApiError.notFound("کاربری با این مشخصات یافت نشد");
        }
        if (!user.active) {
            throw ApiError.signatureInactive("برنامه هنوز برای این کاربر فعال نشده است");
        }
    }

    private static String bearer(Call call) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return authorization.substring("Bearer ".length()).trim();
    }

    // ----- Bodies, paths and queries -----

    /** A body {"encrypted":"key:iv:cipher"} (the "encrypted: true" header) is replaced by its plain text. */
    private String openEncrypted(String body) {
        if (body == null || !body.startsWith("{\"encrypted\"")) {
            return body;
        }
        try {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
            if (json.size() == 1 && json.get("encrypted").isJsonPrimitive()) {
                return crypto.decryptField(json.get("encrypted").getAsString());
            }
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
        }
        return body;
    }

    private static List<Call.Part> replaceData(List<Call.Part> parts, String data) {
        List<Call.Part> result = new ArrayList<>();
        for (Call.Part part : parts) {
            result.add("data".equals(part.name())
                    ? new Call.Part("data", null, "application/json", data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8))
                    : part);
        }
        return result;
    }

    private static Call.Part requiredPart(List<Call.Part> parts, String name) {
        for (Call.Part part : parts) {
            if (name.equals(part.name())) {
                return part;
            }
        }
        throw ApiError.badRequest("Missing part " + name);
    }

    /** Decodes %XX per segment; '+' stays '+' in a path (the display phone starts with it). */
    private static String decodePath(String rawPath) {
        String[] segments = rawPath.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return String.join("/", segments);
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            String key = URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8);
            String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "";
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    static String utf8(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** A minimal multipart/form-data reader: each part's name, file name, type and bytes. */
    static final class Multipart {
        static List<Call.Part> parse(byte[] body, String contentType) {
            String boundary = null;
            for (String parameter : contentType.split(";")) {
                String trimmed = parameter.trim();
                if (trimmed.startsWith("boundary=")) {
                    boundary = trimmed.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                throw ApiError.badRequest("Multipart body without boundary");
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Call.Part> parts = new ArrayList<>();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headerText = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = null;
                String fileName = null;
                String type = null;
                for (String line : headerText.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                parts.add(new Call.Part(name, fileName, type, content));
                start = next;
            }
            return parts;
        }

        private static String attribute(String header, String name) {
            for (String piece : header.split(";")) {
                String trimmed = piece.trim();
                if (trimmed.startsWith(name + "=")) {
                    return trimmed.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}

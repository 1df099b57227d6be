// Stand-in for the bank's API server: configs and versions, the showcase's pictures, phone
// verification, the device key and its activation (push, SMS, card), login and token renewal, the
// user's profile, and the bank's authentication requests (a sign-in to confirm on the device), which
// the user accepts or rejects.
//
// The start of a user: POST mobile/validate {mobile, nid} (or POST {nid}/activation/code, by the
// national id alone) sends a one-time password to the phone (the log; BankServer.lastOtp);
// POST {phone}/activation/keys {nid, code, publicKey} checks it, keeps the device's public key and
// answers a tracking code and the ways the key may be activated; an activation request signed with
// that key ({nid}/activation/push, /sms or /card) makes the key active; from then on every request
// is signed and POST {nid}/auth/login gives the tokens.
package ir.ba24.bankserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class AuthHandler extends Area {

    AuthHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/configs/android", Access.PUBLIC, this::configs);
        router.get("/{nid}/configs/android", Access.OPEN, this::configs);
        router.get("/{nid}/configs/android/versions/{version}", Access.OPEN, this::version);
        router.get("/{nid}/configs/android/versions/{version}/changes", Access.OPEN, this::versionChanges);
        router.get("/apk/{build}", Access.FILE, this::apk);
        router.get("/vitrin/{image}", Access.FILE, this::vitrinImage);
        router.get("/certs", Access.PUBLIC, this::certificates);

        router.post("/mobile/validate", Access.PUBLIC, this::validateMobile);
        router.post("/{nid}/activation/code", Access.PUBLIC, this::sendActivationCode);
        // Proved by the one-time password, not by a key: a user who had a key on another device registers anew.
        router.post("/{nid}/activation/keys", Access.PUBLIC, this::registerKey);
        router.post("/{nid}/activation/push", Access.OPEN, this::activateByPush);
        router.post("/{nid}/activation/sms", Access.OPEN, this::activateBySms);
        router.post("/{nid}/activation/card", Access.OPEN, this::activateByCard);
        router.post("/{nid}/activation/remote/validate", Access.OPEN, this::validateRemoteActivation);
        router.get("/{nid}/user", Access.OPEN, this::user);
        router.get("/{nid}/send-sms", Access.OPEN, this::customerBySms);

        router.post("/{nid}/auth/login", Access.LOGIN, this::login);
        router.post("/{nid}/auth/renew", Access.RENEW, this::renew);
        router.get("/{nid}/auth/challenge", Access.SESSION, this::challenge);
        router.post("/{nid}/auth/requests/{uuid}/accept", Access.SESSION, call -> answerAuthRequest(call, "ACCEPTED"));
        router.post("/{nid}/auth/requests/{uuid}/reject", Access.SESSION, call -> answerAuthRequest(call, "REJECTED"));
        // The internet bank's page, opened by the app's web view with its own signed headers.
        router.get("/{nid}/signin", Access.FILE, this::webSignIn);
        // A report the internet bank's page offers, which the app downloads with its own signed headers.
        router.get("/{nid}/web/reports/{report}", Access.FILE, this::webReport);
        router.post("/{nid}/keys/unset", Access.SESSION, this::unsetKeys);

        router.get("/{nid}/profile", Access.SESSION, call -> userRest(call.user()));
        router.post("/{nid}/avatar", Access.SESSION, this::uploadAvatar);
        router.get("/avatars/{avatar}", Access.FILE, this::avatar);
        router.post("/{nid}/password", Access.SESSION, this::setWebPassword);
        router.get("/{nid}/invitation-code", Access.SESSION,
                call -> obj("invitationCode", "INV" + Call.str(call.user().customer, "cif")));
        router.get("/{nid}/systems/{key}", Access.SESSION, this::system);
        router.post("/{nid}/check/mobile", Access.SESSION, this::sendChangeMobileOtp);
        router.post("/{nid}/validate/mobile/otp", Access.SESSION, this::changeMobile);
    }

    // ----- Configs and versions -----

    private JsonObject configs(Call call) {
        JsonObject configs = store.seed.getAsJsonObject("configs").deepCopy();
        configs.add("version", versionInfo(lastBuild(), call));
        configs.add("identity", obj("publicKey", server.crypto.publicKeyBase64()));
        return configs;
    }

    private int lastBuild() {
        int last = 0;
        for (JsonElement version : store.seed.getAsJsonArray("versions")) {
            last = Math.max(last, version.getAsJsonObject().get("build").getAsInt());
        }
        return last;
    }

    /**
     * status, as the app's update screen reads it: 1 the build is the latest, 2 a newer build may be
     * installed, 3 the build is no longer supported; url: where the newest build's APK is downloaded
     * (this server, as the app reached it).
     */
    private JsonObject versionInfo(int build, Call call) {
        int stable = store.seed.get("stableBuild").getAsInt();
        int last = lastBuild();
        JsonObject info = obj("status", build < stable ? 3 : build < last ? 2 : 1,
                "stableBuildNumber", stable, "lastBuildNumber", last,
                "url", "http://" + call.header("Host") + "/api/apk/" + last,
                "message", build < last ? "نسخه جدید برنامه آماده است" : "آخرین نسخه برنامه نصب است");
        JsonObject latest = findVersion(last);
        info.add("changes", latest == null ? new JsonArray() : latest.getAsJsonArray("changes"));
        return info;
    }

    private JsonObject findVersion(int build) {
        for (JsonElement version : store.seed.getAsJsonArray("versions")) {
            if (version.getAsJsonObject().get("build").getAsInt() == build) {
                return version.getAsJsonObject();
            }
        }
        return null;
    }

    /** The path's version: a build number, or a version name such as "3.13.10.0". */
    private JsonObject pathVersion(Call call) {
        String version = call.param("version");
        for (JsonElement element : store.seed.getAsJsonArray("versions")) {
            JsonObject entry = element.getAsJsonObject();
            if (version.equals(Call.str(entry, "version")) || version.equals(entry.get("build").getAsString())) {
                return entry;
            }
        }
        throw ApiError.notFound("نسخه " + version + " یافت نشد");
    }

    /** A build's state, and the changes of it and the builds before it, newest first. */
    private Object version(Call call) {
        int build = pathVersion(call).get("build").getAsInt();
        JsonObject info = versionInfo(build, call);
        List<JsonObject> history = new ArrayList<>();
        for (JsonElement element : store.seed.getAsJsonArray("versions")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("build").getAsInt() <= build) {
                history.add(0, obj("version", Call.str(entry, "version"), "changes", entry.getAsJsonArray("changes")));
            }
        }
        info.add("versionHistory", array(history));
        return info;
    }

    /** The changes of a build and the history of the builds after it, newest first. */
    private Object versionChanges(Call call) {
        JsonObject version = pathVersion(call);
        int build = version.get("build").getAsInt();
        JsonObject info = versionInfo(build, call);
        info.add("changes", version.getAsJsonArray("changes"));
        List<JsonObject> history = new ArrayList<>();
        for (JsonElement element : store.seed.getAsJsonArray("versions")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("build").getAsInt() >= build) {
                history.add(0, obj("version", Call.str(entry, "version"), "changes", entry.getAsJsonArray("changes")));
            }
        }
        info.add("versionHistory", array(history));
        return info;
    }

    /** A build's APK: a small archive naming the build (the stand-in has no real one to give). */
    private Object apk(Call call) {
        JsonObject version = findVersion(Integer.parseInt(call.param("build")));
        if (version == null) {
            throw ApiError.notFound("نسخه " + call.param("build") + " یافت نشد");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + Call.str(version, "version")
                    + "\nVersion-Code: " + version.get("build").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new BankServer.FileReply(bytes.toByteArray(), "application/vnd.android.package-archive");
    }

    /** The picture of a showcase tile or banner the configs name: a plain placeholder in the bank's colour. */
    private Object vitrinImage(Call call) {
        JsonObject configs = store.seed.getAsJsonObject("configs");
        List<JsonElement> tiles = new ArrayList<>();
        configs.getAsJsonArray("vitrinHeader").forEach(tiles::add);
        for (JsonElement row : configs.getAsJsonArray("vitrin")) {
            row.getAsJsonObject().getAsJsonArray("children").forEach(tiles::add);
        }
        if (tiles.stream().noneMatch(tile -> ("vitrin/" + call.param("image")).equals(Call.str(tile.getAsJsonObject(), "image")))) {
            throw ApiError.notFound("تصویر یافت نشد");
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(Call.str(store.bank, "color")));
        graphics.fillRect(0, 0, 16, 16);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new BankServer.FileReply(bytes.toByteArray(), "image/png");
    }

    private Object certificates(Call call) {
        List<String> ids = call.queries("certIds");
        JsonArray result = new JsonArray();
        for (JsonElement element : store.seed.getAsJsonArray("certificates")) {
            if (ids.contains(Call.str(element.getAsJsonObject(), "id"))) {
                result.add(element);
            }
        }
        return result;
    }

    // ----- Phone, key and activation -----

    /** Checks that the phone belongs to the customer with the national id and sends a code to it. */
    private Object validateMobile(Call call) {
        JsonObject body = call.json();
        String mobile = Store.normalizePhone(Call.required(body, "mobile"));
        String nid = Call.required(body, "nid");
        Store.User user = store.customerUser(nid);
        if (user == null) {
            throw ApiError.notFound("مشتری با این کد ملی در بانک یافت نشد").modal();
        }
        if (!mobile.equals(user.mobile)) {
            throw ApiError.refused("این شماره همراه به نام صاحب کد ملی ثبت نشده است");
        }
        store.sendOtp(mobile, "mobile");
        return obj("mobile", mobile, "time", (int) (Store.OTP_MILLIS / 1000));
    }

    /**
     * A user who registers by national id alone: the code goes to the mobile number the bank has
     * for the customer, and the answer shows that number with its middle digits hidden.
     */
    private Object sendActivationCode(Call call) {
        Store.User user = store.userFor(call.param("nid"));
        if (user == null || user.customer == null) {
            throw ApiError.notFound("مشتری با این کد ملی در بانک یافت نشد").modal();
        }
        store.sendOtp(user.mobile, "mobile");
        String hidden = user.mobile.substring(0, 4) + "***" + user.mobile.substring(user.mobile.length() - 4);
        return obj("mobile", hidden, "time", (int) (Store.OTP_MILLIS / 1000));
    }

    /**
     * The verified code and the device's public key (generated on the phone): the key waits for
     * activation, and the answer's tracking code names the request. A new key replaces the old
     * one, which stops working.
     */
    private Object registerKey(Call call) {
        JsonObject body = call.json();
        Store.User user = userOfPath(call, Call.str(body, "nid"));
        store.checkOtp(user.mobile, "mobile", Call.required(body, "code", "otp"));
        user.phoneVerified = true;
        user.pendingKey = Crypto.parsePublicKey(Call.required(body, "publicKey", "key"));
        user.key = null;
        user.active = false;
        user.accessToken = null;
        user.refreshToken = null;
        user.trackingCode = Crypto.randomDigits(8);
        // The app starts its sequence numbers again with a new key (UserInfo.resetUserInfo).
        user.sequences.clear();
        // The ways the bank offers to activate the key: by card to a customer who holds an active
        // card; remote activation with a video as the bank's settings say.
        return obj("trackingCode", user.trackingCode, "activationByCard", !store.cardsOf(user.nid, true).isEmpty(),
                "activationByVideo", Call.bool(store.bank, "activationByVideo"));
    }

    private Store.User userOfPath(Call call, String nid) {
        Store.User user = call.user != null ? call.user : store.userFor(call.param("nid"));
        if (user == null && nid != null) {
            user = store.customerUser(nid);
        }
        if (user == null || (nid != null && user.nid != null && !nid.equals(user.nid))) {
            throw ApiError.notFound("کاربری با این مشخصات یافت نشد");
        }
        return user;
    }

    /** An activation request must come from the device that holds the registered key. */
    private Store.User pendingUser(Call call, String trackingCode) {
        Store.User user = call.user();
        if (user.active && user.pendingKey == null) {
            throw ApiError.refused("برنامه پیش‌تر فعال شده است");
        }
        if (user.pendingKey == null || !user.phoneVerified) {
            throw ApiError.refused("ابتدا شماره همراه را تأیید کنید");
        }
        if (!server.verify(call, user.pendingKey) || !user.sequences.add(Long.parseLong(call.header("sequence").trim()))) {
            throw ApiError.unauthorized("درخواست با کلید ثبت‌شده امضا نشده است");
        }
        if (trackingCode != null && !trackingCode.equals(user.trackingCode)) {
            throw ApiError.refused("کد رهگیری نادرست است");
        }
        return user;
    }

    private static void activate(Store.User user) {
        user.key = user.pendingKey;
        user.pendingKey = null;
        user.active = true;
    }

    /** The bank's approval of a push request; the stand-in approves at once. */
    private Object activateByPush(Call call) {
        JsonObject body = call.json();
        Store.User user = pendingUser(call, Call.required(body, "trackingCode"));
        // The key itself (GenerateSignatureKeysFragment) must be the registered one; the key tab
        // (KilidConfirmSignFragment) names the device by its id there, and the signature proves the key.
        String key = Call.str(body, "publicKey", "key");
        if (key != null && isPublicKey(key) && !Crypto.parsePublicKey(key).equals(user.pendingKey)) {
            throw ApiError.refused("کلید با کلید ثبت‌شده یکی نیست");
        }
        activate(user);
        return done("درخواست فعال‌سازی تأیید شد");
    }

    private static boolean isPublicKey(String text) {
        try {
            Crypto.parsePublicKey(text);
            return true;
        } catch (ApiError e) {
            return false;
        }
    }

    /** The tracking code, as the user's SMS to the bank carries it. */
    private Object activateBySms(Call call) {
        JsonObject body = call.json();
        Store.User user = pendingUser(call, Call.required(body, "trackingCode"));
        if (!Call.required(body, "nid").equals(user.nid)) {
            throw ApiError.refused("کد ملی نادرست است");
        }
        activate(user);
        return userRest(user);
    }

    /** A card of the user with its second password (static, or a code from cards/otp/shetab), CVV2 and expiry. */
    private Object activateByCard(Call call) {
        JsonObject body = call.json();
        Store.User user = pendingUser(call, Call.str(body, "trackingCode"));
        checkCard(user, body);
        activate(user);
        return userRest(user);
    }

    private Object validateRemoteActivation(Call call) {
        String nid = Call.str(call.json(), "nid");
        Store.User user = nid == null ? call.user : store.customerUser(nid);
        if (user == null) {
            return obj("remoteActivation", false, "message", "مشتری با این کد ملی یافت نشد");
        }
        return !store.cardsOf(user.nid, false).isEmpty() ? obj("remoteActivation", true, "message", null)
                : obj("remoteActivation", false, "message", "برای فعال‌سازی غیرحضوری کارت بانکی لازم است");
    }

    /** The user once the key is active (asked right after activation, before login). */
    private Object user(Call call) {
        Store.User user = call.user();
        if (!user.active || !call.signed) {
            throw ApiError.signatureInactive("امضای شما هنوز فعال نشده است");
        }
        return userRest(user);
    }

    JsonObject userRest(Store.User user) {
        JsonObject customer = user.customer;
        return obj("firstName", Call.str(customer, "firstName"), "lastName", Call.str(customer, "lastName"),
                "cif", Call.str(customer, "cif"), "avatar", user.avatar, "username", user.nid,
                "customerId", Call.str(customer, "cif"));
    }

    /** The customer and deposits of the path's user (SendSMSModel). */
    private Object customerBySms(Call call) {
        Store.User user = call.user();
        if (user.customer == null) {
            throw ApiError.notFound("مشتری یافت نشد");
        }
        JsonArray deposits = new JsonArray();
        for (JsonObject deposit : store.depositsOf(user.nid)) {
            deposits.add(obj("nid", user.nid, "permissions", deposit.getAsJsonArray("permissions"),
                    "number", Call.str(deposit, "number"), "name", Call.str(deposit, "title"),
                    "type", Call.str(deposit, "type"), "cif", Call.str(user.customer, "cif"),
                    "cif_type", Call.str(user.customer, "cifType"), "branchCode", Call.str(deposit, "branchCode"),
                    "signers", String.valueOf(deposit.getAsJsonArray("signers").size()), "satna", 1, "vip", 0));
        }
        String first = deposits.isEmpty() ? null : Call.str(deposits.get(0).getAsJsonObject(), "number");
        return obj("customer", obj("nid", user.nid, "cif", Call.str(user.customer, "cif"),
                "first_name", Call.str(user.customer, "firstName"), "last_name", Call.str(user.customer, "lastName"),
                "mobile", user.mobile, "deposit", first, "deposits", deposits, "avatar", user.avatar));
    }

    // ----- Session -----

    private Object login(Call call) {
        Store.User user = call.user();
        user.refreshToken = Crypto.randomToken();
        return issueAccess(user);
    }

    private Object renew(Call call) {
        return issueAccess(call.user());
    }

    private static JsonObject issueAccess(Store.User user) {
        user.accessToken = Crypto.randomToken();
        user.accessExpires = System.currentTimeMillis() + Store.ACCESS_MILLIS;
        return obj("accessToken", user.accessToken, "refreshToken", user.refreshToken);
    }

    private Object challenge(Call call) {
        String challenge = Crypto.randomToken();
        String date = Store.now();
        String code = Crypto.randomDigits(6);
        call.user().challenges.put(code, new String[]{challenge, date});
        return obj("challenge", challenge, "date", date, "code", code);
    }

    /**
     * The internet bank signs the user in with a challenge given to them (header auth-code, its
     * code, used once) signed with their active device key (header signature: SHA256withRSA over
     * "challenge\ndate\n/{nid}/signin[?target=...]").
     */
    private Object webSignIn(Call call) {
        Store.User user = store.userFor(call.param("nid"));
        String code = call.header("auth-code");
        String[] challenge = user == null || code == null ? null : user.challenges.remove(code);
        String signature = call.header("signature");
        if (challenge == null || signature == null || user.key == null || !user.active) {
            throw ApiError.unauthorized("ورود به اینترنت‌بانک پذیرفته نشد");
        }
        String target = call.query("target");
        String path = "/" + call.param("nid") + "/signin" + (target == null ? "" : "?target=" + target);
        if (!Crypto.verify(user.key, signature, List.of(challenge[0] + "\n" + challenge[1] + "\n" + path), null)) {
            throw ApiError.unauthorized("امضای ورود نامعتبر است");
        }
        String page = "<html><body><h1>اینترنت‌بانک</h1><p>" + user.fullName() + "</p></body></html>";
        return new BankServer.FileReply(page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The report, for a request signed with the user's active key (each sequence number once). */
    private Object webReport(Call call) {
        Store.User user = store.userFor(call.param("nid"));
        if (user == null || user.key == null || !user.active || !server.verify(call, user.key)
                || !user.sequences.add(Long.parseLong(call.header("sequence").trim()))) {
            throw ApiError.unauthorized("دریافت گزارش پذیرفته نشد");
        }
        String report = call.param("report") + "\n" + user.fullName() + "\n";
        return new BankServer.FileReply(report.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** The user's answer to one of their authentication requests: once, and before it expires. */
    private Object answerAuthRequest(Call call, String answer) {
        Store.AuthRequest request = store.authRequests.get(call.param("uuid"));
        if (request == null || !request.nid.equals(call.user().nid)) {
            throw ApiError.notFound("درخواست یافت نشد");
        }
        if (!request.state.equals("PENDING")) {
            throw ApiError.refused("به این درخواست پیش‌تر پاسخ داده شده است");
        }
        if (request.expired(System.currentTimeMillis())) {
            request.state = "EXPIRED";
            throw ApiError.refused("زمان پاسخ به این درخواست گذشته است");
        }
        request.state = answer;
        return done(answer.equals("ACCEPTED") ? "درخواست تأیید شد" : "درخواست رد شد");
    }

    /** The user takes the key off this device: it stops working and the sessions end. */
    private Object unsetKeys(Call call) {
        Store.User user = call.user();
        user.key = null;
        user.active = false;
        user.accessToken = null;
        user.refreshToken = null;
        return done("کلید غیرفعال شد");
    }

    private Object uploadAvatar(Call call) {
        Call.Part avatar = call.part("avatar");
        if (avatar == null || avatar.bytes().length == 0) {
            throw ApiError.badRequest("تصویری ارسال نشده است");
        }
        Store.User user = call.user();
        user.avatar = "av" + store.nextId();
        user.avatarBytes = avatar.bytes();
        return userRest(user);
    }

    private Object avatar(Call call) {
        for (Store.User user : store.users.values()) {
            if (call.param("avatar").equals(user.avatar)) {
                return new BankServer.FileReply(user.avatarBytes, "image/jpeg");
            }
        }
        throw ApiError.notFound("تصویر یافت نشد");
    }

    private Object setWebPassword(Call call) {
        String password = Call.required(call.json(), "password");
        if (password.length() < 8) {
            throw ApiError.refused("رمز باید دست‌کم ۸ نویسه باشد");
        }
        call.user().webPassword = password;
        return done("رمز اینترنت‌بانک ثبت شد");
    }

    private Object system(Call call) {
        Store.User user = call.user();
        return obj("url", "https://bank.example/systems/" + call.param("key"), "token", Crypto.randomToken(),
                "postRequest", obj("customer", user.nid));
    }

    private Object sendChangeMobileOtp(Call call) {
        String mobile = Store.normalizePhone(Call.required(call.json(), "mobile"));
        if (!Store.isPhone(mobile)) {
            throw ApiError.badRequest("شماره همراه نامعتبر است");
        }
        call.user().pendingMobile = mobile;
        store.sendOtp(mobile, "change-mobile");
        return obj("ttl", String.valueOf(Store.OTP_MILLIS / 1000));
    }

    private Object changeMobile(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        String mobile = Store.normalizePhone(Call.required(body, "mobile"));
        if (!mobile.equals(user.pendingMobile)) {
            throw ApiError.refused("برای این شماره کدی فرستاده نشده است");
        }
        store.checkOtp(mobile, "change-mobile", Call.required(body, "otp", "code"));
        user.mobile = mobile;
        user.customer.addProperty("mobile", mobile);
        user.pendingMobile = null;
        return new JsonObject();
    }
}

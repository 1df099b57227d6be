// Stand-in for the bank's API server: the registration steps under the display phone (open an
// account, remote activation; setting the signature is WithdrawalAuthHandler's): civil inquiry, card, photos and videos,
// addresses, card design, deposit type, and the state a registration is in (RegisterStepResponse), which the bank decides once submitted (BankServer.decideRegistration).
//
// The app posts the steps to full URLs it builds: {phone}/registrations[/step]. The named steps
// of RemoteDataSource have their own paths; any other {phone}/registrations/<step> is read by its
// body: a civil inquiry {birthDate, cardSerial}, a card {cardNumber, pin, cvv2, expireDate}, a
// deposit list {deposits}, or an upload (multipart with a "data" part and a file).
// Remote activation posts its steps to {phone}/registrations/remote-activation and is accepted
// (the device's key made active) once the card, the civil inquiry and the challenge video are in;
// the bank may reject it before (BankServer.decideRegistration), and tried again it is under way anew.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class RegistrationHandler extends Area {
    /** The uploads a registration needs, by the name the app's data part or file part gives. */
    private static final String[] MEDIA = {"selfie", "idCard", "cert", "certDetails", "signature", "signatureVideo", "challengeVideo", "video"};
    /** The other steps, done or not. */
    private static final String[] STEPS = {"serial", "certDetails", "card", "address", "cardDesignID", "cardAddress", "selectedDeposits"};

    final WithdrawalAuthHandler withdrawalAuth;

    RegistrationHandler(BankServer server) {
        super(server);
        withdrawalAuth = new WithdrawalAuthHandler(server);
    }

    @Override
    void register(Router router) {
        withdrawalAuth.register(router);
        router.get("/{nid}/registrations", Access.OPEN, call -> state(registration(call)));
        router.post("/{nid}/registrations", Access.OPEN, this::civilInquiry);
        router.get("/{nid}/registrations/{uuid}", Access.OPEN, this::byCode);
        router.post("/{nid}/registrations/data/PATCH", Access.OPEN, this::address);
        router.post("/{nid}/registrations/card-address", Access.OPEN, this::address);
        router.post("/{nid}/registrations/card", Access.OPEN, this::cardDesign);
        // The withdrawal authorisation's uploads name it (set-signature) in their data part.
        router.post("/{nid}/registrations/PATCH", Access.OPEN, call -> WithdrawalAuthHandler.NAME.equals(Call.str(call.json(), "name"))
                ? withdrawalAuth.upload(call) : upload(call));
        router.post("/{nid}/registrations/done/PUT", Access.OPEN, this::finish);
        router.post("/{nid}/registrations/**", Access.OPEN, this::step);
        router.get("/{nid}/addresses/{postalCode}", Access.OPEN, this::addressOfPostalCode);
        router.get("/{nid}/cards/designs", Access.OPEN,
                call -> obj("description", "طرح کارت را انتخاب کنید", "cardDesigns", store.seed.getAsJsonArray("cardDesigns")));
        router.get("/{nid}/jobs", Access.OPEN, call -> store.seed.getAsJsonArray("jobs"));
        router.get("/{nid}/branches", Access.OPEN, call -> store.seed.getAsJsonArray("branches"));
    }

    /** The path's registration, started on first use; the path names the user by phone or national id. */
    private JsonObject registration(Call call) {
        Store.User user = call.user;
        if (user == null) {
            String segment = call.param("nid");
            if (!Store.isPhone(segment)) {
                throw ApiError.notFound("کاربری با این مشخصات یافت نشد");
            }
            user = store.prospect(Store.normalizePhone(segment));
            call.user = user;
        }
        if (user.registration == null) {
            // A user who registered a device key finds the registration by that request's tracking
            // code (KilidConfirmSignFragment, before remote activation).
            String code = user.trackingCode != null ? user.trackingCode : Crypto.randomDigits(10);
            // An existing customer's carries the customer's number; one whose app is active is a
            // customer the bank has accepted (who may open an account).
            JsonObject registration = obj("state", user.customer != null && user.active ? "ACCEPTED" : "INPROGRESS",
                    "code", code, "cif", user.customer == null ? null : Call.str(user.customer, "cif"),
                    "createdDate", Store.now(), "lastUpdate", Store.now(), "openDepositEnable", true,
                    "livenessChallenge", Crypto.randomDigits(4), "videoTime", 10);
            for (String media : MEDIA) {
                registration.addProperty(media, false);
            }
            for (String step : STEPS) {
                registration.addProperty(step, false);
            }
            // The deposit types the registration's deposit step offers.
            registration.add("depositTypes", store.seed.getAsJsonArray("depositTypes"));
            user.registration = registration;
        }
        return user.registration;
    }

    private static JsonObject state(JsonObject registration) {
        return registration;
    }

    private static void touch(JsonObject registration, String step) {
        registration.addProperty(step, true);
        registration.addProperty("lastUpdate", Store.now());
    }

    private Object byCode(Call call) {
        JsonObject registration = registration(call);
        if (!call.param("uuid").equals(Call.str(registration, "code"))) {
            throw ApiError.notFound("درخواست ثبت‌نام یافت نشد");
        }
        return registration;
    }

    /** A civil inquiry: the birth date and the national card's serial must match the customer's record. */
    private Object civilInquiry(Call call) {
        JsonObject registration = registration(call);
        JsonObject body = call.json();
        String birthDate = Call.required(body, "birthdate", "birthDate");
        String serial = Call.required(body, "serial", "cardSerial");
        JsonObject customer = call.user.customer;
        if (customer != null && (!digits(birthDate).equals(digits(Call.str(customer, "birthDate")))
                || !serial.equalsIgnoreCase(Call.str(customer, "idCardSerial")))) {
            throw ApiError.refused("اطلاعات با ثبت احوال مطابقت ندارد");
        }
        registration.addProperty("birthDate", birthDate);
        touch(registration, "serial");
        return registration;
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    /**
     * Remote activation ({phone}/registrations/remote-activation): once the card, the civil inquiry
     * and the challenge video are in, whichever comes last, the key the device registered (which
     * must sign that request) becomes active and the request is accepted.
     */
    private void completeRemoteActivation(Call call, JsonObject registration) {
        Store.User user = call.user;
        if (!call.path.endsWith("/registrations/remote-activation") || user.pendingKey == null || !user.phoneVerified) {
            return;
        }
        // A rejected request, tried again, is under way anew.
        if ("REJECTED".equals(Call.str(registration, "state"))) {
            registration.addProperty("state", "INPROGRESS");
        }
        for (String step : new String[]{"card", "serial", "challengeVideo"}) {
            if (!registration.get(step).getAsBoolean()) {
                return;
            }
        }
        if (server.verify(call, user.pendingKey)) {
            user.key = user.pendingKey;
            user.pendingKey = null;
            user.active = true;
            registration.addProperty("state", "ACCEPTED");
        }
    }

    private Object address(Call call) {
        JsonObject registration = registration(call);
        JsonObject body = call.json();
        if (body.has("cardAddress") && !body.get("cardAddress").isJsonNull() || call.path.endsWith("card-address")) {
            touch(registration, "cardAddress");
        }
        if (body.has("address") && !body.get("address").isJsonNull()) {
            JsonObject address = body.getAsJsonObject("address");
            registration.addProperty("combinedAddress", String.join("، ", nonEmpty(address,
                    "province", "township", "locality", "street", "avenue", "houseNumber")));
            touch(registration, "address");
        }
        if (body.has("postalCode")) {
            registration.addProperty("postalCode", Call.str(body, "postalCode"));
        }
        return registration;
    }

    private static List<String> nonEmpty(JsonObject json, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            String value = Call.str(json, name);
            if (value != null && !value.isBlank()) {
                values.add(value);
            }
        }
        return values;
    }

    private Object cardDesign(Call call) {
        JsonObject registration = registration(call);
        int id = call.json().get("cardId").getAsInt();
        // -1 is no card: the step is done, with no design and no card status.
        boolean known = id == -1;
        for (JsonElement design : store.seed.getAsJsonArray("cardDesigns")) {
            known |= design.getAsJsonObject().get("id").getAsInt() == id;
        }
        if (!known) {
            throw ApiError.notFound("طرح کارت یافت نشد");
        }
        if (id == -1) {
            registration.remove("cardDesign");
            registration.remove("cardStatus");
        } else {
            registration.addProperty("cardDesign", id);
            registration.addProperty("cardStatus", "WAITING");
        }
        touch(registration, "cardDesignID");
        return registration;
    }

    /** A photo or video: the data part's "type" (or the file part's name) says which. */
    private Object upload(Call call) {
        JsonObject registration = registration(call);
        Call.Part file = call.filePart();
        if (file == null || file.bytes().length == 0) {
            throw ApiError.badRequest("فایلی ارسال نشده است");
        }
        JsonObject data = call.json();
        String type = Call.str(data, "type", "step", "name");
        if (type == null) {
            type = file.name();
        }
        for (String media : MEDIA) {
            if (media.equalsIgnoreCase(type)) {
                touch(registration, media);
                return registration;
            }
        }
        throw ApiError.badRequest("نوع فایل نامعلوم است: " + type);
    }

    /** Birth-certificate details or the chosen deposit type; with every step done the registration is submitted. */
    private Object finish(Call call) {
        JsonObject registration = registration(call);
        JsonObject body = call.json();
        if (body.has("depositType")) {
            registration.addProperty("depositType", Call.str(body, "depositType"));
            touch(registration, "selectedDeposits");
        } else {
            Call.required(body, "serial");
            Call.required(body, "issueDate");
            touch(registration, "certDetails");
        }
        List<String> missing = new ArrayList<>();
        for (String step : new String[]{"serial", "address", "selfie", "challengeVideo"}) {
            if (!registration.get(step).getAsBoolean()) {
                missing.add(step);
            }
        }
        if (missing.isEmpty() && registration.get("selectedDeposits").getAsBoolean()) {
            registration.addProperty("state", "REGISTERED");
            registration.addProperty("branchDescription", "درخواست شما برای بررسی به شعبه فرستاده شد");
        }
        return registration;
    }

    /**
     * The bank's decision on a submitted registration: accepted (the customer number given and the
     * card to be activated), or rejected for the reason, every step to be done again. A remote
     * activation (the device's key waiting) is accepted once complete, so the bank rejects one while
     * it is under way.
     */
    static void decide(Store.User user, boolean accepted, String reason) {
        JsonObject registration = user == null ? null : user.registration;
        String state = registration == null ? null : Call.str(registration, "state");
        boolean remoteUnderWay = "INPROGRESS".equals(state) && user.pendingKey != null && !accepted;
        if (!"REGISTERED".equals(state) && !remoteUnderWay) {
            throw new IllegalStateException("No submitted registration to decide");
        }
        registration.addProperty("state", accepted ? "ACCEPTED" : "REJECTED");
        registration.addProperty("lastUpdate", Store.now());
        if (accepted) {
            registration.addProperty("cif", user.customer != null ? Call.str(user.customer, "cif") : Crypto.randomDigits(7));
            registration.addProperty("cardActivationLabel", "کارت خود را فعال کنید");
        } else {
            // Trying again, the customer goes through every step anew.
            registration.addProperty("branchDescription", reason);
            for (String[] steps : new String[][]{MEDIA, STEPS}) {
                for (String step : steps) {
                    registration.addProperty(step, false);
                }
            }
        }
    }

    /** A step posted to a URL the app builds; the body says which. */
    private Object step(Call call) {
        JsonObject registration = registration(call);
        if (call.parts != null) {
            Object result = upload(call);
            completeRemoteActivation(call, registration);
            return result;
        }
        JsonObject body = call.json();
        if (body.has("cardNumber")) {
            Store.User user = call.user;
            if (user.nid == null) {
                throw ApiError.refused("ابتدا استعلام ثبت احوال را انجام دهید");
            }
            checkCard(user, body);
            touch(registration, "card");
            completeRemoteActivation(call, registration);
            return registration;
        }
        if (body.has("cardSerial") || body.has("birthDate") || body.has("birthdate")) {
            Object result = civilInquiry(call);
            completeRemoteActivation(call, registration);
            return result;
        }
        if (body.has("deposits")) {
            JsonArray chosen = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("deposits")) {
                JsonObject deposit = store.deposit(Call.required(element.getAsJsonObject(), "number"));
                chosen.add(obj("number", Call.str(deposit, "number"), "type", Call.str(deposit, "type"),
                        "name", Call.str(deposit, "title")));
            }
            registration.add("deposits", chosen);
            touch(registration, "selectedDeposits");
            return registration;
        }
        throw ApiError.badRequest("مرحله ثبت‌نام نامعلوم است: " + call.param("rest"));
    }

    private Object addressOfPostalCode(Call call) {
        String postalCode = call.param("postalCode");
        JsonObject addresses = store.seed.getAsJsonObject("postalCodes");
        if (addresses == null || !addresses.has(postalCode)) {
            throw ApiError.notFound("نشانی این کد پستی یافت نشد");
        }
        return addresses.getAsJsonObject(postalCode);
    }
}

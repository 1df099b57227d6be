// Stand-in for the bank's API server: withdrawal authorisation ("set-signature"), the customer's
// request that the bank pay from chosen deposits on the customer's signature. One request per user,
// kept here, in the shape of the app's RegisterStepResponse:
//   GET  {phone}/registrations?step=set-signature   the request as it stands (started on first use,
//                                                   with the customer's deposits to choose from)
//   POST {phone}/registrations/set-signature        the civil inquiry (birth date, card serial)
//   POST {phone}/registrations/PATCH                the selfie, the challenge video, the signature
//                                                   (a multipart upload whose data names set-signature)
//   POST {phone}/check/deposits                     the chosen deposits, each with its customer number
//   GET  {phone}/set-signature/done                 the request sent to the branch once every step is in
// The bank decides a sent request (BankServer.decideWithdrawalAuth); a rejected one starts over at
// its next civil inquiry.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class WithdrawalAuthHandler extends Area {
    static final String NAME = "set-signature";
    private static final String[] STEPS = {"serial", "selfie", "challengeVideo", "signature", "selectedDeposits"};
    private static final String[] MEDIA = {"selfie", "challengeVideo", "signature"};

    private final Map<Store.User, JsonObject> requests = new HashMap<>();

    WithdrawalAuthHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/registrations?step", Access.OPEN, this::state);
        router.post("/{nid}/registrations/set-signature", Access.OPEN, this::civilInquiry);
        router.post("/{nid}/check/deposits", Access.OPEN, this::deposits);
        router.get("/{nid}/set-signature/done", Access.OPEN, this::done);
    }

    private Object state(Call call) {
        if (!NAME.equals(call.query("step"))) {
            throw ApiError.badRequest("مرحله نامعلوم است: " + call.query("step"));
        }
        return request(call);
    }

    /** The customer's request, started on first use. */
    private JsonObject request(Call call) {
        Store.User user = call.user != null ? call.user : store.userByPhone(Store.normalizePhone(call.param("nid")));
        if (user == null || user.customer == null) {
            throw ApiError.notFound("مشتری با این مشخصات یافت نشد");
        }
        call.user = user;
        return requests.computeIfAbsent(user, u -> {
            JsonArray deposits = new JsonArray();
            for (JsonObject deposit : store.depositsOf(u.nid)) {
                deposits.add(obj("number", Call.str(deposit, "number"), "type", Call.str(deposit, "type"),
                        "name", Call.str(deposit, "title")));
            }
            JsonObject request = obj("state", "INPROGRESS", "code", Crypto.randomDigits(10),
                    "cif", Call.str(u.customer, "cif"), "createdDate", Store.now(), "lastUpdate", Store.now(),
                    "livenessChallenge", Crypto.randomDigits(4), "videoTime", 10, "deposits", deposits);
            for (String step : STEPS) {
                request.addProperty(step, false);
            }
            return request;
        });
    }

    private static void touch(JsonObject request, String step) {
        request.addProperty(step, true);
        request.addProperty("lastUpdate", Store.now());
    }

    /** The birth date and the national card's serial must match the customer's record. */
    private Object civilInquiry(Call call) {
        JsonObject request = request(call);
        if ("REJECTED".equals(Call.str(request, "state"))) {
            requests.remove(call.user);
            request = request(call);
        }
        JsonObject body = call.json();
        String birthDate = Call.required(body, "birthdate", "birthDate");
        String serial = Call.required(body, "serial", "cardSerial");
        JsonObject customer = call.user.customer;
        if (!digits(birthDate).equals(digits(Call.str(customer, "birthDate")))
                || !serial.equalsIgnoreCase(Call.str(customer, "idCardSerial"))) {
            throw ApiError.refused("اطلاعات با ثبت احوال مطابقت ندارد");
        }
        touch(request, "serial");
        return request;
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    /** A photo or video of the request; the data part's type says which. */
    Object upload(Call call) {
        JsonObject request = request(call);
        if (!request.get("serial").getAsBoolean()) {
            throw ApiError.refused("ابتدا استعلام ثبت احوال را انجام دهید");
        }
        Call.Part file = call.filePart();
        if (file == null || file.bytes().length == 0) {
            throw ApiError.badRequest("فایلی ارسال نشده است");
        }
        String type = Call.str(call.json(), "type");
        for (String media : MEDIA) {
            if (media.equals(type)) {
                touch(request, media);
                return request;
            }
        }
        throw ApiError.badRequest("نوع فایل نامعلوم است: " + type);
    }

    /** Each chosen deposit must be one of the customer's, named with the customer's number (cif). */
    private Object deposits(Call call) {
        JsonObject request = request(call);
        JsonArray chosen = call.json().getAsJsonArray("deposits");
        if (chosen == null || chosen.isEmpty()) {
            throw ApiError.badRequest("هیچ حسابی انتخاب نشده است");
        }
        String cif = Call.str(call.user.customer, "cif");
        JsonArray deposits = new JsonArray();
        for (JsonElement element : chosen) {
            JsonObject item = element.getAsJsonObject();
            String number = Call.required(item, "number");
            if (!cif.equals(Call.str(item, "cif"))) {
                throw ApiError.refused("شماره مشتری نادرست است");
            }
            JsonObject deposit = store.deposit(number);
            if (!Store.isSigner(deposit, call.user.nid)) {
                throw ApiError.refused("سپرده " + number + " از آن این مشتری نیست");
            }
            deposits.add(obj("number", number, "type", Call.str(deposit, "type"), "name", Call.str(deposit, "title")));
        }
        request.add("deposits", deposits);
        touch(request, "selectedDeposits");
        return request;
    }

    /** Sends the request to the branch once every step is in. */
    private Object done(Call call) {
        JsonObject request = request(call);
        List<String> missing = new ArrayList<>();
        for (String step : STEPS) {
            if (!request.get(step).getAsBoolean()) {
                missing.add(step);
            }
        }
        if (!missing.isEmpty()) {
            throw ApiError.refused("مراحل ناتمام: " + String.join("، ", missing));
        }
        if ("INPROGRESS".equals(Call.str(request, "state"))) {
            request.addProperty("state", "REGISTERED");
            request.addProperty("lastUpdate", Store.now());
        }
        return obj("state", Call.str(request, "state"));
    }

    /** The bank's decision on the user's sent request: accepted, or rejected for the reason. */
    void decide(Store.User user, boolean accepted, String reason) {
        JsonObject request = requests.get(user);
        if (request == null || !"REGISTERED".equals(Call.str(request, "state"))) {
            throw new IllegalStateException("No sent withdrawal authorisation to decide");
        }
        request.addProperty("state", accepted ? "ACCEPTED" : "REJECTED");
        request.addProperty("lastUpdate", Store.now());
        request.addProperty("branchDescription", reason);
    }
}

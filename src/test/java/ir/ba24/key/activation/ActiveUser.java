package ir.ba24.key.activation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.UUID;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.model.SmsActivationInfo;

import org.robolectric.RuntimeEnvironment;

import unnamed.PasscodeValidator;
import unnamed.BankNumberUtils;
import unnamed.KeyStoreHelper;
import unnamed.Prefs;
import unnamed.SessionManager;

/**
 * A customer of the bank stand-in on this phone, as the app's paths leave them (for any area's
 * tests; call it after the device's setUp, with the stand-in running and bank.server.url set):
 * <ul>
 * <li>{@link #verify()}: as the phone path leaves a user: the bank's key from the configs (as the
 * splash screen keeps it), the device key made by the app
 * (KeyStoreHelper, "pushe" in the device key store) and registered with the bank by the SMS code
 * ({phone}/activation/keys), UserInfo's national id, phone and tracking code, and the ways of
 * activating the key the bank offers (SmsActivationInfo). The bank waits for the key's activation.</li>
 * <li>{@link #activate()}: a verified user whose key the bank activated (the push request the key
 * screens send, signed with the key) and who signed in with it ({nid}/auth/login): the tokens in
 * the app's session, UserInfo active with the phone verified and the rules seen, and the app
 * lock's passcode set.</li>
 * </ul>
 * The requests go straight to the stand-in, signed as the app signs them ("path\nsequence\nbody",
 * SHA256withRSA, UserInfo's sequence numbers).
 */
public final class ActiveUser {
    public static final String NID = "0012345679";
    public static final String PHONE = "09121234567";

    private ActiveUser() {
    }

    /** The phone path's end state; returns the tracking code. */
    public static String verify() throws Exception {
        return verify(PHONE, NID);
    }

    /** The phone path's end state for another customer of the stand-in; returns the tracking code. */
    public static String verify(String phone, String nid) throws Exception {
        UserInfo.resetUserInfo();
        // The bank's key for the encrypted requests, as the splash screen keeps it from the configs.
        HttpURLConnection configs = (HttpURLConnection) new URL(
                System.getProperty("bank.server.url") + "/api/configs/android").openConnection();
        configs.setRequestProperty("x-log-id", UUID.randomUUID().toString());
        configs.setRequestProperty("sequence", "0");
        configs.setRequestProperty("version", BankNumberUtils.getAppVersion());
        try (InputStream in = configs.getInputStream()) {
            UserInfo.setPublicKey(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("identity").get("publicKey").getAsString());
        }
        KeyStoreHelper.createPusheKeyPair();
        send("/mobile/validate", json("mobile", phone, "nid", nid), null);
        String publicKey = Base64.getEncoder().encodeToString(KeyStoreHelper.getPushePublicKey().getEncoded());
        JsonObject key = send("/+98" + phone.substring(1) + "/activation/keys",
                json("nid", nid, "code", BankServer.lastOtp(phone), "publicKey", publicKey), null);
        String trackingCode = key.get("trackingCode").getAsString();
        SmsActivationInfo.INSTANCE.setActivationByCard(key.get("activationByCard").getAsBoolean());
        SmsActivationInfo.INSTANCE.setActivationByVideo(key.get("activationByVideo").getAsBoolean());
        UserInfo.setNid(nid);
        UserInfo.setPhone(phone);
        UserInfo.setTrackingCode(trackingCode);
        UserInfo.setIranian(true);
        return trackingCode;
    }

    /** A verified user with the key active and signed in. */
    public static void activate() throws Exception {
        String trackingCode = verify();
        send("/" + NID + "/activation/push", json("trackingCode", trackingCode), KeyStoreHelper.getPushePrivateKey());
        JsonObject token = send("/" + NID + "/auth/login", "", KeyStoreHelper.getPushePrivateKey());
        Prefs.of(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", token.get("accessToken").getAsString())
                .putString("refresh_token", token.get("refreshToken").getAsString())
                .commit();
        SessionManager.getInstance().restart();
        SessionManager.getInstance().setAuthEnabled(true);
        UserInfo.setActive(true);
        UserInfo.setPhoneVerified(true);
        UserInfo.setRulesHasBeenSeen(true);
        new PasscodeValidator().save("abc123"); // the app lock's passcode, which the account list asks for
    }

    /** The HTTP status of a login signed with the given key (200 while the key is active). */
    public static int login(PrivateKey key) throws Exception {
        return connect("/" + NID + "/auth/login", "", key).getResponseCode();
    }

    private static JsonObject send(String path, String body, PrivateKey key) throws Exception {
        HttpURLConnection connection = connect(path, body, key);
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException(path + " -> " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static HttpURLConnection connect(String path, String body, PrivateKey key) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("bank.server.url") + "/api" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String sequence = String.valueOf(UserInfo.nextSequenceNumber());
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-log-id", UUID.randomUUID().toString());
        connection.setRequestProperty("sequence", sequence);
        connection.setRequestProperty("version", BankNumberUtils.getAppVersion());
        if (key != null) {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update((path + "\n" + sequence + "\n" + body).getBytes(StandardCharsets.UTF_8));
            connection.setRequestProperty("signature", Base64.getEncoder().encodeToString(signer.sign()));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String json(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object.toString();
    }
}

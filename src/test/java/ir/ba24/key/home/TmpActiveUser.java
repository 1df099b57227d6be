package ir.ba24.key.home;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.robolectric.RuntimeEnvironment;

import unnamed.BankNumberUtils;
import unnamed.Prefs;

/**
 * A customer of the stand-in whose device key is active and who is signed in, set up as the
 * activation leaves the app: the bank's key from the configs; the key pair under "pushe" in the device key store, registered with
 * the bank by the SMS code and activated by a push request signed with it; the login's tokens in
 * the app's preferences; the user's national id and phone, active, rules seen. The requests go
 * straight to the stand-in, signed as the app signs them ("path\nsequence\nbody", SHA256withRSA).
 */
final class TmpActiveUser {
    static final String NID = "0012345679";
    static final String PHONE = "09121234567";

    private TmpActiveUser() {
    }

    static void activate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        store.setKeyEntry("pushe", keys.getPrivate(), null, new Certificate[]{selfSigned(keys)});

        // The bank's key for the gateway envelope, as the splash screen keeps it from the configs.
        HttpURLConnection configs = connect("GET", "/configs/android", null, null);
        try (InputStream in = configs.getInputStream()) {
            UserInfo.setPublicKey(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("identity").get("publicKey").getAsString());
        }
        UserInfo.setNid(NID);
        UserInfo.setPhone(PHONE);
        send("/mobile/validate", json("mobile", PHONE, "nid", NID), null);
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        JsonObject registered = send("/" + NID + "/activation/keys",
                json("nid", NID, "code", BankServer.lastOtp(PHONE), "publicKey", publicKey), null);
        send("/" + NID + "/activation/push", json("trackingCode", registered.get("trackingCode").getAsString()),
                keys.getPrivate());
        JsonObject token = send("/" + NID + "/auth/login", "", keys.getPrivate());

        UserInfo.setActive(true);
        UserInfo.setPhoneVerified(true);
        UserInfo.setRulesHasBeenSeen(true);
        Prefs.of(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", token.get("accessToken").getAsString())
                .putString("refresh_token", token.get("refreshToken").getAsString())
                .commit();
    }

    /** The HTTP status of a login signed with the given key (200 while the key is active). */
    static int login(PrivateKey key) throws Exception {
        return connect("POST", "/" + NID + "/auth/login", "", key).getResponseCode();
    }

    private static JsonObject send(String path, String body, PrivateKey key) throws Exception {
        HttpURLConnection connection = connect("POST", path, body, key);
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException(path + " -> " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static HttpURLConnection connect(String method, String path, String body, PrivateKey key) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("bank.server.url") + "/api" + path).openConnection();
        connection.setRequestMethod(method);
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
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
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

    @SuppressWarnings("deprecation")
    private static Certificate selfSigned(KeyPair keys) throws Exception {
        X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=pushe");
        certificate.setSerialNumber(BigInteger.ONE);
        certificate.setIssuerDN(name);
        certificate.setSubjectDN(name);
        certificate.setNotBefore(new Date());
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        certificate.setPublicKey(keys.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");
        return certificate.generate(keys.getPrivate());
    }
}

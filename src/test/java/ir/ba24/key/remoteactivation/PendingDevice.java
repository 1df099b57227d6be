package ir.ba24.key.remoteactivation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;
import ir.dradevo.kilid.model.SmsActivationInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.robolectric.RuntimeEnvironment;

import unnamed.KeyStoreHelper;

/**
 * A customer (holding a card not yet activated) who has verified the phone and registered this
 * device's key with the bank, as the app's phone verification and key generation leave them (with
 * the ways of activating it the bank offers), but not activated yet; and what a user
 * does that Robolectric cannot: the phone's set-up, and the camera's recording.
 */
final class PendingDevice {
    static final String PHONE = "09351234567";
    static final String NID = "0023456787";
    static final String CARD = "6037990000234563"; // not yet activated: the bank offers no activation by it
    static final String BIRTH_DATE = "1365/07/20";
    static final String CARD_SERIAL = "4B23456789";

    private PendingDevice() {
    }

    /** The phone as ir.ba24.key.Device sets it up, with the camera and microphone allowed. */
    static void setUpPhone() throws Exception {
        java.lang.reflect.Method setUp = Class.forName("ir.ba24.key.Device").getDeclaredMethod("setUp");
        setUp.setAccessible(true);
        setUp.invoke(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /** What the screen shows (ir.ba24.key.Device.texts). */
    static String texts(View view) throws Exception {
        java.lang.reflect.Method texts = Class.forName("ir.ba24.key.Device").getDeclaredMethod("texts", View.class);
        texts.setAccessible(true);
        return (String) texts.invoke(null, view);
    }

    /**
     * Registers a new device key for the customer with the bank (the code sent to the phone and
     * the public key) and stores what the app stores: the bank's key from its configs, the phone,
     * the national id, the tracking code and the key pair ("pushe"). Returns the registration the
     * bank keeps under that tracking code, as KilidConfirmSignFragment hands it to remote
     * activation.
     */
    static RegisterStepResponse register(String bank) throws Exception {
        JsonObject configs = call(bank + "/api/configs/android", null);
        UserInfo.setPublicKey(configs.getAsJsonObject("identity").get("publicKey").getAsString());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        store.setKeyEntry("pushe", pair.getPrivate(), null, new Certificate[]{selfSigned(pair)});

        call(bank + "/api/mobile/validate", "{\"mobile\":\"" + PHONE + "\",\"nid\":\"" + NID + "\"}");
        JsonObject key = call(bank + "/api/" + PHONE + "/activation/keys", "{\"nid\":\"" + NID + "\",\"code\":\""
                + BankServer.lastOtp(PHONE) + "\",\"publicKey\":\"" + KeyStoreHelper.getEncodedPublicKey() + "\"}");
        String trackingCode = key.get("trackingCode").getAsString();
        SmsActivationInfo.INSTANCE.setActivationByCard(key.get("activationByCard").getAsBoolean());
        SmsActivationInfo.INSTANCE.setActivationByVideo(key.get("activationByVideo").getAsBoolean());
        UserInfo.setPhone(PHONE);
        UserInfo.setNid(NID);
        UserInfo.setPhoneVerified(true);
        UserInfo.setTrackingCode(trackingCode);
        JsonObject registration = call(bank + "/api/" + PHONE + "/registrations/" + trackingCode, null);
        return new Gson().fromJson(registration, RegisterStepResponse.class);
    }

    /** The camera's recording: the clip it would have written, handed to the screen's listeners. */
    static void record(CameraView camera, File file) throws Exception {
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            out.write("a short clip of the user's face".getBytes(StandardCharsets.UTF_8));
        }
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.VideoResult$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        Field fileField = stubClass.getDeclaredField("file");
        fileField.setAccessible(true);
        fileField.set(stub, file);
        Constructor<VideoResult> resultConstructor = VideoResult.class.getDeclaredConstructor(stubClass);
        resultConstructor.setAccessible(true);
        VideoResult result = resultConstructor.newInstance(stub);
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(camera)) {
            ((CameraListener) listener).onVideoRecordingStart();
            ((CameraListener) listener).onVideoTaken(result);
        }
    }

    /** Runs the main looper while the bank's answers arrive, until the condition holds or 5 s pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    private static Certificate selfSigned(KeyPair pair) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=pushe");
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        generator.setPublicKey(pair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(pair.getPrivate());
    }

    /** A request to the bank with the headers every request carries; a body makes it a POST. */
    private static JsonObject call(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("x-log-id", UUID.randomUUID().toString());
        connection.setRequestProperty("sequence", "1");
        connection.setRequestProperty("version", "1");
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException(url + ": " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}

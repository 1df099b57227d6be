package ir.ba24.key.remoteactivation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import ir.ba24.key.activation.ActiveUser;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
     * The customer's phone verified and this device's key registered with the bank, as
     * ActiveUser.verify leaves its customer (and the phone path marks the phone verified); returns
     * the key request's tracking code, which the bank's registration for remote activation carries.
     */
    static String register() throws Exception {
        String trackingCode = ActiveUser.verify(PHONE, NID);
        UserInfo.setPhoneVerified(true);
        return trackingCode;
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
}

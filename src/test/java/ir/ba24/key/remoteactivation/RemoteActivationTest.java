/*
 * Drives remote activation in Robolectric against a local BankServer. Each test registers the
 * device key through PendingDevice, starts the root screen, taps the key tab's remote activation
 * button, passes the biometric prompt and takes the started RemoteActivationActivity. Progress is
 * read from the activity's navigation host: destination gives the current destination id and
 * current the shown fragment. Bank answers are waited for with PendingDevice.await, which lets
 * them arrive while the main looper runs. The tests cover the full path to the completion screen,
 * the card step's checks and one-time code, the registry's refusal of a serial, and a rejected
 * request reopened and retried.
 */
package ir.ba24.key.remoteactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;
import ir.dradevo.kilid.presentation.ui.activity.RemoteActivationActivity;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.sharedfeatures.fragment.CaptureVideoFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.RegisterDir;
import unnamed.UiResourceIds;

/**
 * Remote activation, from the key tab's button for a customer whose device key waits for activation
 * and whom the bank offers remote activation with a video: the rules, the card with a one-time
 * second password, the civil inquiry, the challenge video and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivationTest {
    /**
     * Holds the JVM's own java.vm.name, returned by setProperty as the value it replaced, so
     * stopBank can put it back.
     */
    private String vm;

    @Before
    public void startBank() throws Exception {
        // As on a phone, where Retrofit hands its callbacks to the main thread.
        vm = System.setProperty("java.vm.name", "Dalvik");
        PendingDevice.setUpPhone();
        // The server picks a free port, and the property points the app at it before any screen is
        // started.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        // User info is reset so the next test's registration starts clean. The VM name is restored
        // last, after the server stops.
        UserInfo.INSTANCE.resetUserInfo();
        BankServer.stop();
        System.clearProperty("bank.server.url");
        System.setProperty("java.vm.name", vm);
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aCustomerActivatesTheAppRemotely() throws Exception {
        RemoteActivationActivity activity = open();
        // The registration the activity was opened with; its liveness challenge is later expected
        // on the video screen.
        RegisterStepResponse registration = (RegisterStepResponse) activity.getIntent().getSerializableExtra("response");

        click(activity, R.id.continue_button);
        assertEquals(UiResourceIds.remoteActivationSendCardInfoFragment, destination(activity));
        fillCard(activity);
        // The last code the server sent before the request. The wait compares against it, so only
        // a new code proves the card's code was sent.
        String phoneCode = BankServer.lastOtp(PendingDevice.PHONE);
        click(activity, R.id.btnRequestOtp);
        assertTrue("the card's code sent", PendingDevice.await(() -> !phoneCode.equals(BankServer.lastOtp(PendingDevice.PHONE))));
        // The newly sent code is typed as the second password.
        type(activity, R.id.etSecondPass, BankServer.lastOtp(PendingDevice.PHONE));
        next(activity);
        assertTrue("the civil inquiry", PendingDevice.await(() -> destination(activity) == UiResourceIds.civilInquiryFragment));

        fillCivilInquiry(activity, PendingDevice.CARD_SERIAL);
        next(activity);
        assertTrue("the video", PendingDevice.await(() -> destination(activity) == UiResourceIds.captureVideoFragment));

        CaptureVideoFragment video = (CaptureVideoFragment) current(activity);
        // The video screen must show the challenge text from the registration.
        assertTrue(PendingDevice.texts(video.requireView()).contains(registration.getLivenessChallenge()));
        click(activity, UiResourceIds.capture);
        // PendingDevice.record writes the clip file and hands it to the camera view's listeners,
        // as a finished recording would be.
        PendingDevice.record(activity.findViewById(UiResourceIds.camera_view),
                new File(RegisterDir.INSTANCE.getRegisterDir(activity), "video.mp4"));
        // The player has the clip ready (Robolectric's VideoView plays nothing).
        shadowOf((VideoView) activity.findViewById(UiResourceIds.video_view)).getOnPreparedListener().onPrepared(null);
        // Checked directly, with no await, once the player reports the clip prepared.
        assertTrue(activity.findViewById(R.id.stepper_next).isEnabled());
        next(activity);

        // The completion screen must show both the accepted-request string and the submitted
        // sentence.
        assertTrue("the result", PendingDevice.await(() -> destination(activity) == UiResourceIds.completionFragment));
        assertTrue(PendingDevice.texts(current(activity).requireView())
                .contains(activity.getString(R.string.request_accepted_message)));
        assertTrue(PendingDevice.texts(current(activity).requireView()).contains("Your request was submitted successfully."));
    }

    @Test
    public void theCardStepChecksTheCardAndTheBankRefusesAWrongCode() throws Exception {
        RemoteActivationActivity activity = open();
        click(activity, R.id.continue_button);

        // A card number short of 16 digits is stopped on the phone: no code is asked for.
        String phoneCode = BankServer.lastOtp(PendingDevice.PHONE);
        fillCard(activity);
        // The 15-digit number replaces the valid one typed by fillCard, so only the number is
        // wrong.
        type(activity, R.id.etCardNumber, "603799000012345");
        click(activity, R.id.btnRequestOtp);
        assertEquals(activity.getString(R.string.invalid_card_number_error),
                String.valueOf(((EditText) activity.findViewById(R.id.etCardNumber)).getError()));
        // An unchanged last code shows that no code request reached the server.
        assertEquals(phoneCode, BankServer.lastOtp(PendingDevice.PHONE));

        type(activity, R.id.etCardNumber, PendingDevice.CARD);
        click(activity, R.id.btnRequestOtp);
        assertTrue(PendingDevice.await(() -> !phoneCode.equals(BankServer.lastOtp(PendingDevice.PHONE))));
        // A code other than the one just sent. The server's refusal must show while the navigation
        // stays on the card step.
        type(activity, R.id.etSecondPass, "12345678");
        next(activity);
        assertTrue("the bank's refusal", PendingDevice.await(() -> shows(activity, "کد یکبار مصرف نادرست است")));
        assertEquals(UiResourceIds.remoteActivationSendCardInfoFragment, destination(activity));

        // The code actually sent then passes the step.
        type(activity, R.id.etSecondPass, BankServer.lastOtp(PendingDevice.PHONE));
        next(activity);
        assertTrue(PendingDevice.await(() -> destination(activity) == UiResourceIds.civilInquiryFragment));
    }

    @Test
    public void theCivilRegistryRefusesASerialNotOnRecord() throws Exception {
        RemoteActivationActivity activity = open();
        click(activity, R.id.continue_button);
        fillCard(activity);
        type(activity, R.id.etSecondPass, "13572468"); // the card's static second password
        next(activity);
        assertTrue(PendingDevice.await(() -> destination(activity) == UiResourceIds.civilInquiryFragment));

        // Too short a serial is stopped on the phone; one the registry does not hold, by the bank.
        fillCivilInquiry(activity, "3A1234");
        next(activity);
        // No await: the short serial is refused on the phone, and click has already idled the
        // looper.
        assertTrue(shows(activity, activity.getString(R.string.invalid_card_serial_error)));
        fillCivilInquiry(activity, "3A99999999");
        next(activity);
        assertTrue("the registry's refusal", PendingDevice.await(() -> shows(activity, "اطلاعات با ثبت احوال مطابقت ندارد")));
        // After the server's refusal the navigation stays on the civil inquiry, and the valid
        // serial then moves on to the video.
        assertEquals(UiResourceIds.civilInquiryFragment, destination(activity));

        fillCivilInquiry(activity, PendingDevice.CARD_SERIAL);
        next(activity);
        assertTrue(PendingDevice.await(() -> destination(activity) == UiResourceIds.captureVideoFragment));
    }

    @Test
    public void aRejectedRequestOpensOnItsResultAndRetryStartsOver() throws Exception {
        // The key request's tracking code is kept, to be found later on the rejection screen.
        String trackingCode = PendingDevice.register();
        RootActivity root = Shell.start().get();
        RemoteActivationActivity first = tapRemoteActivation(root);
        click(first, R.id.continue_button);
        fillCard(first);
        type(first, R.id.etSecondPass, "13572468"); // the card's static second password
        next(first);
        assertTrue(PendingDevice.await(() -> destination(first) == UiResourceIds.civilInquiryFragment));
        // The bank rejects the request; the user leaves it and comes back to it from the key tab.
        BankServer.decideRegistration(PendingDevice.PHONE, false, "the card holder is not confirmed");
        // The first activity is finished so the second tap starts a fresh one, opened with the
        // now-decided registration.
        first.finish();
        RemoteActivationActivity activity = tapRemoteActivation(root);

        // The reopened activity starts directly on the completion destination, with no step
        // clicked.
        assertEquals(UiResourceIds.completionFragment, destination(activity));
        String result = PendingDevice.texts(current(activity).requireView());
        assertTrue(result, result.contains(activity.getString(R.string.register_rejected_header)));
        // The reason is expected as formatted by the fail-message string resource.
        assertTrue(result, result.contains(activity.getString(R.string.register_fail_message_holder, "the card holder is not confirmed")));
        assertTrue(result, result.contains(trackingCode));

        // Retry returns to the rules, and the card step then passes again as on a first request.
        click(activity, R.id.retry);
        assertEquals(UiResourceIds.rulesFragment, destination(activity));
        click(activity, R.id.continue_button);
        assertEquals(UiResourceIds.remoteActivationSendCardInfoFragment, destination(activity));
        fillCard(activity);
        type(activity, R.id.etSecondPass, "13572468");
        next(activity);
        assertTrue("the request under way again", PendingDevice.await(() -> destination(activity) == UiResourceIds.civilInquiryFragment));
    }

    /** Whether the screen (a message bar included) shows the text. */
    private static boolean shows(RemoteActivationActivity activity, String text) {
        // PendingDevice.texts throws checked reflection exceptions, wrapped here so shows can be
        // called inside a BooleanSupplier.
        try {
            return PendingDevice.texts(activity.getWindow().getDecorView()).contains(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key tab's remote activation button for the customer whose device key waits. */
    private RemoteActivationActivity open() throws Exception {
        // The tracking code returned by register is not needed by these callers.
        PendingDevice.register();
        return tapRemoteActivation(Shell.start().get());
    }

    /**
     * The key tab's remote activation button (the bank offers it with a video), confirmed with the
     * fingerprint: the bank's registration for the key's tracking code opens in remote activation.
     */
    private static RemoteActivationActivity tapRemoteActivation(RootActivity root) {
        // The button opens a biometric prompt. Shell.idle lets it show, the shadow authenticates
        // the session, and Shell.started returns the activity the root then started.
        root.findViewById(R.id.remote_activation_btn).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        return Shell.started(root, RemoteActivationActivity.class);
    }

    /**
     * Card number, CVV2, and expiry month and year. Each test types the second password itself,
     * either the sent code or the static one.
     */
    private static void fillCard(RemoteActivationActivity activity) {
        type(activity, R.id.etCardNumber, PendingDevice.CARD);
        type(activity, R.id.etCVV2, "789");
        type(activity, R.id.etMonth, "11");
        type(activity, R.id.etYear, "07");
    }

    private static void fillCivilInquiry(RemoteActivationActivity activity, String serial) {
        // The date is set on the input's edit text directly, without its picker.
        DateTextInput date = activity.findViewById(R.id.data_picker_view);
        date.getDateEditText().setText(PendingDevice.BIRTH_DATE);
        type(activity, R.id.serial_card_et, serial);
    }

    /**
     * Unlike click, typing does not idle the looper; the following click or next runs any queued
     * work.
     */
    private static void type(RemoteActivationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void next(RemoteActivationActivity activity) {
        click(activity, R.id.stepper_next);
    }

    /**
     * idle runs all work due now on the main looper without moving its clock. Answers that arrive
     * later are waited for with PendingDevice.await.
     */
    private static void click(RemoteActivationActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(RemoteActivationActivity activity) {
        // The host's child manager's primary navigation fragment is the fragment of the
        // destination now shown.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.remote_activation_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int destination(RemoteActivationActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.remote_activation_nav_host_fragment);
        return host.getNavController().getCurrentDestination().getId();
    }
}

/*
 * Runs the splash screen in Robolectric against a bank server started on a local port, and follows
 * the start to the dialog or root screen it reaches. Before each test, Phone.setUp prepares the
 * device and the server's address is put in the bank.server.url property; after each test the
 * property is cleared and Koin is stopped. Version tests publish a version on the server before
 * building the splash, then inspect the UpdateDialog and the dialog that follows it. Device tests
 * change the Build tags, the fingerprint feature or the keyguard before Phone.startToRoot, and
 * check the root's destination.
 */
package ir.ba24.key.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import unnamed.UiResourceIds;
import unnamed.UpdateDialog;

/**
 * The start's version check (a forced or optional update, the change list once) and device
 * checks (root, fingerprint sensor, screen lock), from the splash screen to where they lead.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startBank() throws Exception {
        Phone.setUp();
        // BankServer.start(0) returns the port the server listens on, and that port becomes part
        // of the URL the app reads.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aForcedUpdateLetsTheUserOnlyUpdate() throws Exception {
        // The third argument marks the published version as forced, so the dialog shows the
        // forced-update message.
        BankServer.publishVersion(684, "3.13.11.0", true, "رفع اشکال امنیتی");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        UpdateDialog update = (UpdateDialog) Phone.awaitDialog(null);
        assertTrue(Phone.texts(update.getWindow().getDecorView()).contains(splash.getString(R.string.force_update_message_new)));
        assertEquals(View.VISIBLE, update.findViewById(UiResourceIds.update).getVisibility());
        // A forced update hides cancel and ignores back, and the splash does not finish, so
        // updating is the only way on.
        assertEquals(View.GONE, update.findViewById(UiResourceIds.cancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anOptionalUpdateSkippedOnceIsNotOfferedAgain() throws Exception {
        BankServer.publishVersion(684, "3.13.11.0", false, "پرداخت قبض");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UpdateDialog update = (UpdateDialog) Phone.awaitDialog(null);
        assertTrue(Phone.texts(update.getWindow().getDecorView()).contains(splash.getString(R.string.optional_update_message_new)));
        // Cancelling an optional update leads on to the next dialog, a notice rather than another
        // UpdateDialog.
        update.findViewById(UiResourceIds.cancel).performClick();
        Dialog notice = Phone.awaitDialog(update);
        assertFalse(notice instanceof UpdateDialog);

        // The next start goes straight to the notice.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog next = Phone.awaitDialog(notice);
        assertNotNull(next);
        assertFalse(next instanceof UpdateDialog);
    }

    @Test
    public void theChangeListOfThisBuildIsShownOnce() throws Exception {
        // With no version published, the dialog shows this build's change list and hides the
        // update button.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UpdateDialog changes = (UpdateDialog) Phone.awaitDialog(null);
        String text = Phone.texts(changes.getWindow().getDecorView());
        assertTrue(text, text.contains("انتقال کارت به کارت") && text.contains("چک الکترونیک"));
        assertEquals(View.GONE, changes.findViewById(UiResourceIds.update).getVisibility());
        changes.findViewById(UiResourceIds.confirm).performClick();
        Dialog notice = Phone.awaitDialog(changes);
        // Accepting the notice opens the root, which starts on the onboarding pages here.
        RootActivity root = Phone.acceptNoticeAndOpenRoot(splash, notice);
        assertEquals(UiResourceIds.onBoardingFragment, Phone.destination(root));

        // The next start goes straight to the notice.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog next = Phone.awaitDialog(notice);
        assertNotNull(next);
        assertFalse(next instanceof UpdateDialog);
    }

    @Test
    public void leftWhileTheConfigsLoad_theStartGoesOnOnReturn() throws Exception {
        AtomicReference<ActivityController<SplashActivity>> splash = new AtomicReference<>();
        // The user leaves the splash screen before the bank answers, and comes back.
        BankServer.holdAnswers(() -> splash.set(Robolectric.buildActivity(SplashActivity.class).setup().pause().stop()));
        // The splash, stopped while the answers were held, is restarted and resumed, and the start
        // still reaches the UpdateDialog.
        splash.get().restart().resume();
        assertTrue(Phone.awaitDialog(null) instanceof UpdateDialog);
    }

    @Test
    public void aRootedPhoneGetsTheWarningAndTheAppCloses() throws Exception {
        // The "test-keys" Build tag is what the start's root check reacts to here.
        ShadowBuild.setTags("test-keys");
        RootActivity root = Phone.startToRoot().get();

        assertEquals(UiResourceIds.beingEmulatorOrRootedFragment, Phone.destination(root));
        assertEquals(root.getString(R.string.rooted_devices_message), ShadowToast.getTextOfLatestToast());
        // For a rooted phone the warning screen shows, a toast repeats the message, and the
        // activity finishes on its own.
        assertTrue(root.isFinishing());
    }

    @Test
    public void aPhoneWithoutAFingerprintSensorIsToldSoAndExits() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, false);
        // Without a fingerprint sensor the same screen shows a different message and does not
        // finish until exitButton is clicked.
        RootActivity root = Phone.startToRoot().get();

        assertEquals(UiResourceIds.beingEmulatorOrRootedFragment, Phone.destination(root));
        assertTrue(Phone.texts(root.getWindow().getDecorView())
                .contains(root.getString(R.string.fingerprint_hardware_not_found)));
        assertFalse(root.isFinishing());
        root.findViewById(UiResourceIds.exitButton).performClick();
        assertTrue(root.isFinishing());
    }

    @Test
    public void aPhoneWithoutAScreenLockIsSentToSetOneAndThenGoesOn() throws Exception {
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsDeviceSecure(false);
        ActivityController<RootActivity> controller = Phone.startToRoot();
        RootActivity root = controller.get();

        assertEquals(UiResourceIds.securityNotSetFragment, Phone.destination(root));
        assertTrue(Phone.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.security_is_not_set)));
        root.findViewById(R.id.device_setting).performClick();
        // The device_setting button opens the system security settings.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(root).getNextStartedActivity().getAction());

        // Back from the settings with a lock set, the start goes on to the onboarding pages.
        shadowOf(keyguard).setIsDeviceSecure(true);
        // Pausing and resuming, as on the way back from settings, makes the root check the
        // keyguard again and move on.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiResourceIds.onBoardingFragment, Phone.destination(root));
    }
}

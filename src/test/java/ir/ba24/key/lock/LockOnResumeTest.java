package ir.ba24.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Phone;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.lock.AppLockActivity;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.AppFlavor;
import unnamed.LockManager;
import unnamed.PasscodeValidator;

/**
 * The shell locks the app when it comes back after a minute or more in the background: the
 * fingerprint prompt (the androidx BiometricPrompt, which at API 35 runs on the framework's
 * prompt: Robolectric's ShadowBiometricPrompt stands for the sensor) and, for the unlock type
 * "both", the passcode lock screen after it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockOnResumeTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        // UserInfo and the lock state are one each for the whole test run: a new user, a new process.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        new PasscodeValidator().save("abc123");
        UserInfo.setFingerprintLockType(AppFlavor.BiometricLockType.BOTH.getValue());
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        // The next test starts from a new user and an unlocked app.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void afterAMinuteAwayTheFingerprintAndThePasscodeUnlock() throws Exception {
        ActivityController<RootActivity> root = Shell.start();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        away(root, Duration.ofSeconds(60));
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();

        Intent lockIntent = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(13, lockIntent.getIntExtra("type", -1));
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, lockIntent).setup().get();
        PasscodeLockTest.enter(lock, "abc123");
        assertTrue(lock.isFinishing());
        shadowOf(root.get()).receiveResult(lockIntent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());

        // Unlocked: the minute starts again (the prompt last asked for is still the lock screen's).
        BiometricPrompt lastPrompt = ShadowBiometricPrompt.getCurrentPrompt();
        away(root, Duration.ofSeconds(59));
        assertSame(lastPrompt, ShadowBiometricPrompt.getCurrentPrompt());
        assertNull(shadowOf(root.get()).getNextStartedActivity());
        assertFalse(root.get().isFinishing());
    }

    @Test
    public void leavingTheLockScreenClosesTheApp() throws Exception {
        ActivityController<RootActivity> root = Shell.start();
        away(root, Duration.ofMinutes(5));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        Intent lockIntent = shadowOf(root.get()).getNextStartedActivity();

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, lockIntent).setup().get();
        lock.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
        shadowOf(root.get()).receiveResult(lockIntent, Activity.RESULT_CANCELED, null);
        assertTrue(root.get().isFinishing());
    }

    @Test
    public void afterAStartThroughTheSplashScreenTheFingerprintIsAskedEachTimeTheUserComesBack() throws Exception {
        UserInfo.setFingerprintLockType(AppFlavor.BiometricLockType.ONLY_FINGERPRINT.getValue());
        ActivityController<RootActivity> root = ir.ba24.key.shell.Shell.start();
        for (int i = 0; i < 2; i++) {
            BiometricPrompt before = ShadowBiometricPrompt.getCurrentPrompt();
            away(root, Duration.ofSeconds(60));
            assertNotSame(before, ShadowBiometricPrompt.getCurrentPrompt());
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            idle();
        }
    }

    /** The user leaves the app (its last screen stops) and comes back after the given time. */
    private static void away(ActivityController<RootActivity> root, Duration time) {
        root.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        root.restart().resume();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

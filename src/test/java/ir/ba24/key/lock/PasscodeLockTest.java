package ir.ba24.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import ir.ba24.key.activation.Phone;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.lock.AppLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.AppUtils;
import unnamed.BankNumberUtils;
import unnamed.PasscodeValidator;

/**
 * The passcode lock screen as its callers open it: a passcode set and confirmed, then unlocking,
 * by passcode or fingerprint (the androidx BiometricPrompt the screen opens itself runs at API 35
 * on the framework's prompt: Robolectric's ShadowBiometricPrompt); its rules; and the lockouts
 * after wrong entries. The lock screen's package is instrumented so that its clock is the
 * device's (the main looper's), which the tests move on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ir.dradevo.kilid.lock")
public class PasscodeLockTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        // UserInfo is one object for the whole test run, outliving each test's app: a new user.
        UserInfo.resetUserInfo();
    }

    @After
    public void tearDown() {
        // The next test starts from a new user.
        UserInfo.resetUserInfo();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aNewPasscodeIsSetConfirmedAndThenUnlocks() throws Exception {
        // As the account list asks for it: set a passcode, and send the SMS afterwards.
        Intent create = BankNumberUtils.createSmsIntent(RuntimeEnvironment.getApplication())
                .putExtra("send_sms", true).putExtra("type", 10);
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, create).setup().get();
        assertTrue(shows(lock, R.string.EnterPassword));
        enter(lock, "sun42day");
        assertTrue(shows(lock, R.string.RepeatPasscode));
        enter(lock, "sun42day");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra("send_sms", false));

        lock = open(13);
        enter(lock, "sun42dax");
        assertFalse(lock.isFinishing());
        assertTrue(shows(lock, R.string.PasswordFail));
        enter(lock, "sun42day");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void passcodeRules() throws Exception {
        AppLockActivity lock = open(10);
        // Strength: at least six characters; letters, digits and others each make it stronger.
        assertStrength(lock, "ab1", R.string.passcode_unacceptable, false);
        assertStrength(lock, "123456", R.string.passcode_weak, true);
        assertStrength(lock, "abc123", R.string.passcode_medium, true);
        assertStrength(lock, "abc-123", R.string.passcode_strong, true);

        // The second entry must repeat the first, else both are asked for again.
        enter(lock, "abc123");
        enter(lock, "abc124");
        assertTrue(shows(lock, R.string.PasswordsMismatch));
        assertTrue(shows(lock, R.string.EnterPassword));
        enter(lock, "abc123");
        enter(lock, "abc123");
        assertTrue(lock.isFinishing());

        // A change (settings, type 12) asks for the current passcode first, and refuses it as the new one.
        lock = open(12);
        enter(lock, "abc999");
        assertTrue(shows(lock, R.string.PasswordFail));
        assertTrue(shows(lock, R.string.Recovery));
        enter(lock, "abc123");
        assertTrue(shows(lock, R.string.CreateNewPassword));
        enter(lock, "abc123");
        assertTrue(shows(lock, R.string.Result_Fail));
        enter(lock, "new-pass1");
        enter(lock, "new-pass1");
        assertTrue(lock.isFinishing());
        assertTrue(new PasscodeValidator().matches("new-pass1"));
        assertFalse(new PasscodeValidator().matches("abc123"));
    }

    @Test
    public void wrongPasscodesLockTheScreenLongerEachTime() throws Exception {
        new PasscodeValidator().save("abc123");
        AppLockActivity lock = open(13);
        // Each round allows three wrong entries; the third locks for the next time in the table.
        Duration[] lockouts = {Duration.ofSeconds(30), Duration.ofMinutes(5), Duration.ofMinutes(15),
                Duration.ofHours(1), Duration.ofHours(6), Duration.ofHours(24), Duration.ofHours(24)};
        for (Duration lockout : lockouts) {
            for (int i = 0; i < 3; i++) {
                assertFalse(shows(lock, R.string.temp_lock_title));
                enter(lock, "wrong1");
            }
            assertTrue(shows(lock, R.string.temp_lock_title));
            View timer = lock.findViewById(R.id.timer);
            assertEquals(View.VISIBLE, timer.getVisibility());

            // Even the right passcode is refused until the time is up.
            idle(lockout.minusSeconds(1));
            enter(lock, "abc123");
            assertFalse(lock.isFinishing());
            assertTrue(shows(lock, R.string.Result_Fail_Temporary));
            idle(Duration.ofSeconds(1).plusMillis(1));
            assertEquals(View.GONE, timer.getVisibility());
        }

        // A lockout outlasts the screen: opened again, it is still locked.
        for (int i = 0; i < 3; i++) {
            enter(lock, "wrong1");
        }
        lock.finish();
        lock = open(13);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.timer).getVisibility());
        enter(lock, "abc123");
        assertFalse(lock.isFinishing());
        idle(Duration.ofHours(24).plusMillis(1));
        enter(lock, "abc123");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void theFingerprintUnlocks_butAPasscodeOfTheOlderFormMustBeReplacedFirst() throws Exception {
        new PasscodeValidator().save("abc123");
        AppLockActivity lock = open(13);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        UserInfo.setNewPassword(false);
        lock = open(13);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        assertTrue(shows(lock, R.string.PasscodeChanged));
        enter(lock, "new-pass1");
        enter(lock, "new-pass1");
        assertTrue(lock.isFinishing());
        assertTrue(new PasscodeValidator().matches("new-pass1"));
    }

    private static AppLockActivity open(int type) {
        Intent intent = AppUtils.getLockScreenIntent(RuntimeEnvironment.getApplication()).putExtra("type", type);
        return Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
    }

    static void enter(Activity lock, String passcode) {
        ((TextView) lock.findViewById(R.id.passcode)).setText(passcode);
        lock.findViewById(R.id.confirmInput).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStrength(Activity lock, String passcode, int label, boolean accepted) {
        ((TextView) lock.findViewById(R.id.passcode)).setText(passcode);
        assertEquals(lock.getString(label), ((TextView) lock.findViewById(R.id.strength)).getText().toString());
        assertEquals(accepted, lock.findViewById(R.id.confirmInput).isEnabled());
    }

    private static boolean shows(Activity lock, int text) throws Exception {
        return Phone.texts(lock.getWindow().getDecorView()).contains(lock.getString(text));
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}

package ir.ba24.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.security.PrivateKey;
import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Phone;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyStoreHelper;
import unnamed.LockManager;
import unnamed.SessionManager;
import unnamed.StringResources;

/**
 * Deactivating the device: the shell's confirmation, the fingerprint, then the bank unsets the
 * key and the app goes back to its splash screen without it. In this flavour the confirmation
 * signs nothing (BiometricAuthManager signs only on KESHAVARZI), so the prompt is the plain
 * androidx BiometricPrompt, which at API 35 runs on the framework's prompt (Robolectric's
 * ShadowBiometricPrompt), and the request is signed with the key in the key store.
 */
@RunWith(RobolectricTestRunner.class)
public class DeactivateTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        // UserInfo and the lock state are one each for the whole test run: a new user, a new process.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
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
    public void theBankUnsetsTheKeyAndTheAppStartsAgain() throws Exception {
        ActiveUser.activate();
        PrivateKey key = KeyStoreHelper.getPushePrivateKey();
        RootActivity root = Shell.start().get();

        AlertDialog dialog = confirm(root);
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains(root.getString(StringResources.deactivate_description)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fingerprint();

        Intent splash = awaitStart(root);
        assertNotNull(splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertEquals(403, ActiveUser.login(key));
        assertEquals(null, KeyStoreHelper.getPushePrivateKey());
        assertFalse(KoinJavaComponent.<SessionManager>get(SessionManager.class).isLoggedIn());
    }

    @Test
    public void theKeyStaysWhenTheBankIsOut_andWithoutASessionOnlyThisDeviceSignsOut() throws Exception {
        ActiveUser.activate();
        RootActivity root = Shell.start().get();
        BankServer.stop();
        confirm(root).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fingerprint();
        assertEquals(null, awaitStart(root));
        assertNotNull(KeyStoreHelper.getPushePrivateKey());
        assertTrue(KoinJavaComponent.<SessionManager>get(SessionManager.class).isLoggedIn());
        root.finish();

        // Without a session at the bank the confirmation says only this device signs out, and no
        // request is made (the bank is still out).
        KoinJavaComponent.<SessionManager>get(SessionManager.class).clearSession(root);
        KoinJavaComponent.<SessionManager>get(SessionManager.class).restart();
        root = Shell.start().get();
        AlertDialog dialog = confirm(root);
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains(root.getString(StringResources.logout_vtm)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fingerprint();
        Intent splash = awaitStart(root);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(null, KeyStoreHelper.getPushePrivateKey());
    }

    /** The shell's deactivation confirmation (its sign-out). */
    private static AlertDialog confirm(RootActivity root) throws Exception {
        root.showDeactivateDialog();
        return (AlertDialog) Phone.awaitDialog(null);
    }

    /** The user's finger on the prompt the confirmation opened. */
    private static void fingerprint() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    /** The screen the shell starts next, waiting for the bank's answer (its wait dialog closed); null if none. */
    private static Intent awaitStart(RootActivity root) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(root).getNextStartedActivity();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (next != null || (latest instanceof ProgressDialog && !latest.isShowing())) {
                shadowOf(Looper.getMainLooper()).idle();
                return next != null ? next : shadowOf(root).getNextStartedActivity();
            }
        }
        return null;
    }
}

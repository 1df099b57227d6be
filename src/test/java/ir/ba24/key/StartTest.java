package ir.ba24.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.app.AbstractApplication;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a new user meets it, against the bank stand-in: the splash screen on a device that
 * is not rooted and has a screen lock loads the bank's configs, asks to install only from secure
 * sources, and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBank() throws Exception {
        DeviceKeyStore.install();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
    }

    @Test
    public void splashLoadsTheConfigsAndOpensTheMainScreen() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // Granted at install, as the manifest asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        // Robolectric keeps activity windows GONE, so Lottie would wait for the splash animation
        // to be shown; with animations off (a device setting) it ends at once.
        Settings.Global.putFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The bank's answers arrive on the HTTP client's threads; the main looper runs meanwhile.
        Dialog notice = null;
        for (int i = 0; i < 100 && notice == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            notice = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the secure-source notice", notice);
        assertNotNull("the configs", ((AbstractApplication) context).getConfigs());
        ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_from_splash", false));
    }
}

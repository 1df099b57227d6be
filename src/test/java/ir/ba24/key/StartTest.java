package ir.ba24.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.app.AbstractApplication;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UiResourceIds;

/**
 * The start as a new user meets it, against the bank stand-in: the splash screen loads the bank's
 * configs, shows this build's change list, asks to install only from secure sources and opens the main
 * shell, which routes a new user on a secure device to the onboarding pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBank() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aNewUserGoesFromTheSplashToTheOnboarding() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // First the change list of this build, once; then the notice.
        Dialog changes = Device.awaitDialog(null);
        changes.findViewById(UiResourceIds.confirm).performClick();
        AlertDialog notice = (AlertDialog) Device.awaitDialog(changes);
        assertNotNull("the secure-source notice", notice);
        assertNotNull("the configs", ((AbstractApplication) RuntimeEnvironment.getApplication()).getConfigs());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_from_splash", false));

        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container);
        assertEquals(UiResourceIds.onBoardingFragment, host.getNavController().getCurrentDestination().getId());
        String firstTitle = root.getResources().getStringArray(R.array.onboarding_titles)[0];
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(firstTitle));
    }
}

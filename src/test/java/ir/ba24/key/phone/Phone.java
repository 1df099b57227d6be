package ir.ba24.key.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/** The phone, the bank stand-in, and the way a new user takes from the splash to the main shell. */
final class Phone {
    static final String NID = "0012345679";
    static final String PHONE = "09121234567";

    /** The main shell that start() opened, for the app going to the background and back. */
    static ActivityController<RootActivity> shell;

    private Phone() {
    }

    /** Device.setUp() and the bank stand-in. */
    static void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        // The next test starts from a new user and an unlocked app.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * The splash screen, its secure-source notice accepted, then the main shell it opens.
     */
    static RootActivity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) Device.awaitDialog(null)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        shell = Robolectric.buildActivity(RootActivity.class, next);
        shell.setup();
        idle();
        return shell.get();
    }

    static int screen(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getNavController().getCurrentDestination().getId();
    }

    static String shown(RootActivity root) {
        return Device.texts(root.getWindow().getDecorView());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background work and the bank's answers (on the HTTP client's threads) come back: at
     * least a second, then while a request is still out, up to five.
     */
    static void awaitWork() throws InterruptedException {
        Dispatcher http = KoinJavaComponent.<OkHttpClient>get(OkHttpClient.class).dispatcher();
        for (int i = 0; i < 200 && (i < 20 || http.runningCallsCount() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        idle();
    }
}

package ir.ba24.key.shell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Map;
import java.util.Objects;

import com.squareup.picasso.PicassoProvider;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import kotlin.Pair;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import unnamed.LockManager;
import unnamed.UiResourceIds;

/**
 * The main shell as the splash screen opens it for an active user of the bank stand-in (the
 * customer of ActiveUser, with the name the activation stored; the cif is left for the shell to
 * fetch).
 */
public final class Shell {
    /** The splash screen of the last start, which stops once the shell is in front. */
    private static ActivityController<SplashActivity> splash;

    private Shell() {
    }

    static void setUp(boolean notificationsAllowed) throws Exception {
        Device.setUp();
        // The system creates the manifest's providers as the process starts; Robolectric only when asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ba24.key.com.squareup.picasso");
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        UserInfo.setNamePair(new Pair<>("علی", "رضایی"));
        if (notificationsAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    public static ActivityController<RootActivity> start() throws InterruptedException {
        return start(Map.of());
    }

    /** Launched (from a notification: with the extras its intent carries) up to the main shell. */
    static ActivityController<RootActivity> start(Map<String, String> extras) throws InterruptedException {
        ActivityController<RootActivity> root = open(splash(extras));
        splash.pause().stop();
        return root;
    }

    /**
     * The splash screen unlocked with the fingerprint, its notices confirmed (as StartApp does), up to
     * the main shell's intent.
     */
    static Intent splash(Map<String, String> extras) throws InterruptedException {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        extras.forEach(launch::putExtra);
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Dialog dialog = null;
        Intent next = null;
        for (int i = 0; i < 10 && (next = shadowOf(splash.get()).getNextStartedActivity()) == null; i++) {
            dialog = Device.awaitDialog(dialog);
            View ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            if (ok == null || ok.getVisibility() != View.VISIBLE) {
                ok = dialog != null ? dialog.findViewById(UiResourceIds.confirm) : null;
            }
            if (ok != null) {
                ok.performClick();
            }
            idle();
        }
        return Objects.requireNonNull(next, "the splash screen opened no shell");
    }

    static ActivityController<RootActivity> open(Intent intent) {
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, intent);
        root.setup();
        idle();
        return root;
    }

    static NavController nav(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getNavController();
    }

    /** Runs the main looper while the bank's answers come in (on the HTTP client's threads). */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

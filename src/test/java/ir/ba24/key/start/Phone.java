package ir.ba24.key.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.UiResourceIds;
import unnamed.UpdateDialog;

/**
 * The start path for these tests: ir.ba24.key.Device (package-private there, so reached by its
 * name) and the steps from the splash screen to the main shell.
 */
final class Phone {
    private Phone() {
    }

    /**
     * The phone as Device sets it up, with the app as freshly installed: UserInfo is one object for
     * all tests in a run, and would keep what an earlier test stored.
     */
    static void setUp() throws Exception {
        device("setUp");
        UserInfo.resetUserInfo();
    }

    static Dialog awaitDialog(Dialog before) throws Exception {
        return (Dialog) device("awaitDialog", before);
    }

    static String texts(View view) throws Exception {
        return (String) device("texts", view);
    }

    /** From the splash screen past this build's change list and the notice to the main shell. */
    static ActivityController<RootActivity> startToRoot() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = awaitDialog(null);
        if (dialog instanceof UpdateDialog) {
            dialog.findViewById(UiResourceIds.confirm).performClick();
            dialog = awaitDialog(dialog);
        }
        return openRoot(splash, dialog);
    }

    /** Presses OK on the secure-source notice and opens the main shell the splash screen starts. */
    static RootActivity acceptNoticeAndOpenRoot(SplashActivity splash, Dialog notice) {
        return openRoot(splash, notice).get();
    }

    static ActivityController<RootActivity> openRoot(SplashActivity splash, Dialog notice) {
        ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    static int destination(RootActivity root) {
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container);
        return host.getNavController().getCurrentDestination().getId();
    }

    private static Object device(String name, Object... args) throws Exception {
        Class<?> device = Class.forName("ir.ba24.key.Device");
        for (Method method : device.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}

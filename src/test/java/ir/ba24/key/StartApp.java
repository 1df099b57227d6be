/*
 * Runs the app from its splash screen against a local bank server and prints each screen's and
 * dialog's visible texts to standard output. Device.setUp prepares the device before anything
 * starts, and the server's address reaches the app through the bank.server.url system property.
 * The loop presses each dialog's confirming button until awaitDialog finds no new dialog or a
 * dialog has no such button.
 */
package ir.ba24.key;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;

/**
 * The README's start command: starts the bank stand-in, launches the app at its splash screen on a
 * phone set up as a user's, and prints what each screen shows, accepting the notices a user accepts
 * on the way. Not one of the tests (surefire runs it only when named: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        // Without a bank.port property 0 is passed; the port that start returns is the one printed
        // and put into the URL.
        int port = BankServer.start(Integer.getInteger("bank.port", 0));
        // The property is set before the splash activity is built, so it is in place when the app
        // starts its first requests.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + port);
        System.out.println("Bank stand-in on port " + port);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen, null);
        Dialog dialog = Device.awaitDialog(null);
        while (dialog != null) {
            show(null, dialog);
            // The press target is the AlertDialog's positive button if it is shown, otherwise a
            // shown view with ID confirm in the dialog; with neither, the loop stops.
            View press = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            if (press == null || !press.isShown()) {
                press = dialog.findViewById(UiResourceIds.confirm);
            }
            if (press == null || !press.isShown()) {
                break;
            }
            // The cast assumes the pressed view is a TextView, which a Button is.
            System.out.println("(pressing " + ((TextView) press).getText() + ")");
            press.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A press can start another activity. It is then built from the same intent and
            // becomes the screen whose started activities are checked after later presses.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                shadowOf(Looper.getMainLooper()).idle();
                show(screen, null);
            }
            // Passing the current dialog makes awaitDialog wait for a different one, so the same
            // dialog is not pressed twice.
            dialog = Device.awaitDialog(dialog);
        }
        BankServer.stop();
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void show(Activity activity, Dialog dialog) {
        System.out.println("---- " + (activity != null ? activity.getClass().getSimpleName() : "dialog") + " ----");
        System.out.print(Device.texts(activity != null ? activity.getWindow().getDecorView() : dialog.getWindow().getDecorView()));
    }
}

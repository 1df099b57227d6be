package ir.ba24.key;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A phone as a user has it, for the app under Robolectric; and a look at what a screen shows. */
public final class Device {
    private Device() {
    }

    /**
     * A release build of Android with a fingerprint sensor and a screen lock, the app installed
     * with the permissions its manifest asks for, and its key store (empty) in place.
     */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setFingerprint("samsung/a52qnsxx/a52q:14/UP1A.231005.007/A525FXXU6EXA1:user/release-keys");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS, Manifest.permission.POST_NOTIFICATIONS);
        // Robolectric keeps activity windows GONE, so Lottie would wait for the splash animation
        // to be shown; with animations off (a device setting) it ends at once.
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        DeviceKeyStore.install();
        // Picasso takes its context from its provider, which Robolectric creates only when asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ba24.key.com.squareup.picasso");
        // A new process has no message bar up: Material's one SnackbarManager would otherwise keep the
        // last test's bar as the current one, and queue the next behind it, held only weakly (lost to GC).
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Runs the main looper until the newest dialog is one that was not there before, or 5 s pass. */
    public static Dialog awaitDialog(Dialog before) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The bank's answers arrive on the HTTP client's threads; the main looper runs meanwhile.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before && latest.isShowing()) {
                return latest;
            }
        }
        return null;
    }

    /** Whether a wait dialog (the app's ProgressDialog) is showing. */
    public static boolean waitDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The texts a view tree shows, one a line, in reading order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Off-screen views (a pager's next page) show nothing.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

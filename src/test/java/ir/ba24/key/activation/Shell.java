package ir.ba24.key.activation;

import android.content.Intent;
import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidConfirmSignFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UiResourceIds;

/**
 * The main shell as the splash screen opens it. Screens the build lacks yet: the main screen
 * stands as the page it shows a user whose key is not active (its key tab, KilidTabHolderFragment,
 * shows KilidConfirmSignFragment); any other is an empty screen.
 */
final class Shell {
    private static final String MAIN = "ir.dradevo.kilid.presentation.ui.fragment.MainFragment";

    private Shell() {
    }

    static ActivityController<RootActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("login_from_splash", true);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, intent);
        root.get().getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                try {
                    Class.forName(className, false, classLoader);
                } catch (ClassNotFoundException e) {
                    return MAIN.equals(className) ? new KilidConfirmSignFragment() : new Fragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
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
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

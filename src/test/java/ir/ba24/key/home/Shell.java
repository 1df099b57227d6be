package ir.ba24.key.home;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.squareup.picasso.PicassoProvider;

import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main shell as the splash screen opens it for a signed-in user. The main screen it shows
 * such a user is not in the build yet: until it is, a screen whose class the build lacks is shown
 * as an empty one, so that the shell's own work (its lock, its deactivation) can run.
 */
final class Shell {
    private Shell() {
    }

    static ActivityController<RootActivity> start() {
        // The system creates the manifest's providers as the process starts (Picasso's shows the
        // home page's images); Robolectric only when asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ba24.key.com.squareup.picasso");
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
                    return new Fragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        return root.setup();
    }
}

package ir.ba24.key.activation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.model.VitrinChildView;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidConfirmSignFragment;

import okhttp3.OkHttpClient;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UiResourceIds;

/** The main shell as the splash screen opens it. */
public final class Shell {
    private Shell() {
    }

    public static ActivityController<RootActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("login_from_splash", true);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, intent);
        root.setup();
        idle();
        return root;
    }

    public static NavController nav(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getNavController();
    }

    /** The drawer's item (a UiResourceIds menu id), shown to the user, tapped (Robolectric draws no slide: it is chosen as is). */
    public static void drawer(RootActivity root, int item) {
        Menu menu = ((NavigationView) root.findViewById(UiResourceIds.navigationView)).getMenu();
        assertTrue("the drawer shows the item", menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        idle();
    }

    /** The main screen's services page, then its showcase tile of the target (a VitrinTargets name). */
    public static void tapTile(RootActivity root, String target) {
        root.findViewById(UiResourceIds.services).performClick();
        idle();
        RecyclerView grid = root.findViewById(R.id.grid);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        Predicate<VitrinChildView> which = tile -> tile.getTarget() != null && tile.getTarget().name().equals(target);
        // Rows below the screen are bound once scrolled to.
        for (int row = 0; row < grid.getAdapter().getItemCount() && tile(grid, which) == null; row++) {
            grid.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (tile(grid, which) == null) {
            throw new AssertionError("no " + target + " tile");
        }
        tile(grid, which).performClick();
        idle();
    }

    /** The activity of that class which a tap on the root asked for (once the bank has answered), started. */
    public static <T extends Activity> T started(Activity root, Class<T> type) {
        assertTrue("an activity started", idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null));
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The shown showcase tile or banner (its view, tagged with the tile) that matches, or null. */
    public static View tile(View view, Predicate<VitrinChildView> which) {
        if (view.getTag() instanceof VitrinChildView && which.test((VitrinChildView) view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the bank's answers come in on other threads), or 5 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper while the bank's answers come in (on the HTTP client's threads): at least
     * 300 ms, then while a request is still out, up to 10 s.
     */
    public static void idle() {
        for (int i = 0; i < 330 && (i < 10 || requestsOut()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestsOut() {
        return GlobalContext.INSTANCE.getOrNull() != null
                && KoinJavaComponent.<OkHttpClient>get(OkHttpClient.class).dispatcher().runningCallsCount() > 0;
    }
}

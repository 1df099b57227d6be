package ir.ba24.key.paymentrequest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.ba24.key.Device;
import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UiResourceIds;

/**
 * An activated customer of the bank stand-in in the main shell. The activation is main's
 * lock.ActiveUser (package-private there, so called by reflection) until activation.ActiveUser
 * reaches main. Screens whose class the build lacks yet (the main screen, the details screen) are
 * shown as empty ones.
 */
final class Customer {
    private Customer() {
    }

    static void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        Method activate = Class.forName("ir.ba24.key.lock.ActiveUser").getDeclaredMethod("activate");
        activate.setAccessible(true);
        activate.invoke(null);
    }

    static RootActivity shell() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("login_from_splash", true);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader loader, @NonNull String name) {
                try {
                    Class.forName(name, false, loader);
                } catch (ClassNotFoundException e) {
                    return new Fragment();
                }
                return super.instantiate(loader, name);
            }
        });
        return controller.setup().get();
    }

    static NavController nav(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getNavController();
    }

    /** Runs the main looper (the bank answers on other threads) until the condition holds, or 5 s pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper a little: enough for what needs no answer of the bank. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until the destination is shown: its fragment (an empty one for a class the build lacks) has its view. */
    static boolean awaitScreen(RootActivity root, int destination) throws InterruptedException {
        return await(() -> {
            NavDestination current = nav(root).getCurrentDestination();
            Fragment shown = current(root);
            return current.getId() == destination && shown != null && (shown.getClass() == Fragment.class
                    || shown.getView() != null && shown.getClass().getName().equals(((FragmentNavigator.Destination) current).getClassName()));
        });
    }

    static Fragment current(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Picks a row of the item sheet that the screen's selector field opens. */
    static void pick(Fragment screen, int row) throws InterruptedException {
        screen.requireView().findViewById(unnamed.R.id.click_view).performClick();
        idle();
        Fragment sheet = screen.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = sheet.requireView().findViewById(unnamed.R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** The text of the message bar shown last, or "". */
    static String message(RootActivity root) {
        TextView bar = root.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }

    static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
    }
}

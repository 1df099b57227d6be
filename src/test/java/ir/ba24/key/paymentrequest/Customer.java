package ir.ba24.key.paymentrequest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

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

    static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
    }
}

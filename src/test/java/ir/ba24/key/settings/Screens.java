package ir.ba24.key.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.java.KoinJavaComponent;

import unnamed.AccountStore;
import unnamed.KilidApi3;
import unnamed.UiResourceIds;

/** The main shell's screens as the settings tests drive them. */
final class Screens {
    private Screens() {
    }

    /** The drawer's item (a UiResourceIds menu id) tapped. */
    static void openFromDrawer(RootActivity root, int item) {
        NavigationView drawer = root.findViewById(UiResourceIds.navigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The screen the shell shows now. */
    static Fragment current(RootActivity root) {
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container);
        idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the bank's answers come on other threads), or 10 s pass. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The user's accounts as the main screen's account list keeps them once fetched from the bank. */
    static List<Account> fetchAccounts() throws Exception {
        List<Account> accounts = ((KilidApi3) KoinJavaComponent.get(KilidApi3.class)).getDepositList(UserInfo.getNid()).execute().body();
        ((AccountStore) KoinJavaComponent.get(AccountStore.class)).saveAccounts(accounts);
        return accounts;
    }
}

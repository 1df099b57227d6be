package ir.ba24.key.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountStore;
import unnamed.LockManager;
import unnamed.UiResourceIds;

/**
 * Closing an account (J14): from the drawer's account management, the account picked in the item
 * sheet is checked by the bank, which answers with its details, the reasons and the balance for
 * the closing screen. The user is activated as lock.ActiveUser does it, and holds the accounts the
 * account list stores (that list is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        lock("ActiveUser", "activate");
        ((AccountStore) KoinJavaComponent.get(AccountStore.class)).saveAccounts(List.of(
                account("0100101001", "Salary"), account("0200202001", "Mother's")));
        root = ((ActivityController<RootActivity>) lock("Shell", "start")).get();
        idle();
        ((NavigationView) root.findViewById(UiResourceIds.navigationView)).getMenu()
                .performIdentifierAction(UiResourceIds.ACCOUNT_MANAGEMENT, 0);
        idle();
        current().requireView().findViewById(R.id.close_account_item).performClick();
        idle();
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void thePickedAccountGoesToClosingWithItsBalanceAndReasons() throws Exception {
        pick(0);
        submit();
        assertTrue(await(() -> nav().getCurrentDestination().getId() == UiResourceIds.closingAccountFragment));
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        assertEquals("500000000", args.getString("balance"));
        assertTrue(args.getParcelableArray("reasons").length > 0);
        assertTrue(args.getParcelableArray("headerInfo")[0].toString().contains("0100101001"));
    }

    @Test
    public void noAccountPickedOrAnotherOnesAccountIsRefused() throws Exception {
        submit();
        assertTrue(Device.texts(current().requireView()).contains("Select the Account"));

        pick(1);
        submit();
        assertTrue(await(() -> Device.texts(root.getWindow().getDecorView()).contains("دسترسی به این سپرده ممکن نیست")
                || texts().contains("دسترسی به این سپرده ممکن نیست")));
        assertEquals(UiResourceIds.closingAccountSelectionFragment, nav().getCurrentDestination().getId());
    }

    private void pick(int row) throws Exception {
        current().requireView().findViewById(R.id.click_view).performClick();
        idle();
        Fragment sheet = current().getChildFragmentManager().getFragments().get(0);
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private void submit() {
        current().requireView().findViewById(R.id.closing_account_select_sbmt_btn).performClick();
        idle();
    }

    private String texts() {
        StringBuilder out = new StringBuilder();
        for (Fragment f : current().getParentFragmentManager().getFragments()) {
            if (f.getView() != null) out.append(Device.texts(f.getView()));
        }
        return out.toString();
    }

    private NavController nav() {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container)).getNavController();
    }

    private Fragment current() {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static Account account(String number, String alias) {
        Account account = new Account();
        account.setAccountNo(number);
        account.setAlias(alias);
        account.setType(Account.AccountType.TYPE_CURRENT);
        return account;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** The lock tests' helpers (ActiveUser, Shell), until ir.ba24.key.activation.ActiveUser is public on main. */
    private static Object lock(String helper, String method) throws Exception {
        Method m = Class.forName("ir.ba24.key.activation." + helper).getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(null);
    }
}

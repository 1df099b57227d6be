package ir.ba24.key.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.UiResourceIds;

/** The inbox the drawer opens: the bank's messages to the user, fetched again on a pull. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        ActivityController<RootActivity> shell = Shell.start();
        root = shell.get();
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theMessagesAreListedAndAPullFetchesTheNewOnes() throws Exception {
        Fragment inbox = open();
        assertTrue(await(inbox, "خوش آمدید"));

        BankServer.sendMessage(ActiveUser.NID, "سود سپرده", "سود سپرده شما واریز شد.");
        ((SwipeRefreshLayout.OnRefreshListener) inbox).onRefresh();
        assertTrue(await(inbox, "سود سپرده شما واریز شد."));
        assertTrue(Device.texts(inbox.requireView()).contains("خوش آمدید"));
        assertFalse(((SwipeRefreshLayout) inbox.requireView().findViewById(ir.dradevo.kilid.R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void aBankOutOfReachEndsTheLoadingWithTheEmptyText() throws Exception {
        BankServer.stop();
        Fragment inbox = open();
        assertTrue(await(inbox, "You have no messages."));
        assertFalse(Device.texts(inbox.requireView()).contains("Loading your messages"));
    }

    private Fragment open() {
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container);
        NavController nav = host.getNavController();
        nav.navigate(UiResourceIds.action_global_messagesFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiResourceIds.messagesFragment, nav.getCurrentDestination().getId());
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static boolean await(Fragment fragment, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View view = fragment.getView();
            if (view != null && Device.texts(view).contains(text)) {
                return true;
            }
        }
        System.out.println(Device.texts(fragment.requireView()));
        return false;
    }
}

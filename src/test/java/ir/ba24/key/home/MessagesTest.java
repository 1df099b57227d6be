/*
 * Opens the drawer's messages screen on the shell and checks what the bank's messages list shows.
 * setUp starts a local bank server, activates the user and starts the shell. open() checks the nav
 * destination and returns the fragment shown in the nav host. Each check then waits through
 * Shell.idleUntil for a text to appear in that fragment's view.
 */
package ir.ba24.key.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
        // The controller is kept only long enough to get its activity.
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
    public void theMessagesAreListedAndAPullFetchesTheNewOnes() {
        Fragment inbox = open();
        // The bank's seeded greeting message shows once the first load ends.
        assertTrue(await(inbox, "خوش آمدید"));

        // Adds a new message on the server for the activated user. The refresh is triggered by
        // calling the fragment's listener directly, and afterwards both the new message and the
        // old one must be listed.
        BankServer.sendMessage(ActiveUser.NID, "سود سپرده", "سود سپرده شما واریز شد.");
        ((SwipeRefreshLayout.OnRefreshListener) inbox).onRefresh();
        assertTrue(await(inbox, "سود سپرده شما واریز شد."));
        assertTrue(Device.texts(inbox.requireView()).contains("خوش آمدید"));
        // Once the refresh is done the spinner is off.
        assertFalse(((SwipeRefreshLayout) inbox.requireView().findViewById(ir.dradevo.kilid.R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void aBankOutOfReachEndsTheLoadingWithTheEmptyText() {
        // With the server stopped before the screen opens, the first load fails. The loading text
        // must then give way to the empty-list text.
        BankServer.stop();
        Fragment inbox = open();
        assertTrue(await(inbox, "You have no messages."));
        assertFalse(Device.texts(inbox.requireView()).contains("Loading your messages"));
    }

    /** The drawer's messages item. */
    private Fragment open() {
        Shell.drawer(root, UiResourceIds.MESSAGES);
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container);
        // Fails early if the drawer item led somewhere other than the messages destination.
        assertEquals(UiResourceIds.messagesFragment, host.getNavController().getCurrentDestination().getId());
        // The nav host's primary navigation fragment is the one currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static boolean await(Fragment fragment, String text) {
        // The view is null until the fragment creates it, so this checks for null before reading
        // its texts.
        return Shell.idleUntil(() -> fragment.getView() != null && Device.texts(fragment.getView()).contains(text));
    }
}

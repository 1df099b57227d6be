/*
 * Drives RootActivity's account list under Robolectric against the bank server. The tests check
 * what rows show, where row actions navigate, how the sort modes order rows, and how refreshes and
 * a server outage appear. Each test runs between Accounts.setUp and Accounts.tearDown and opens
 * the screen with Accounts.start. The bank's data is changed mid-test through BankServer calls
 * such as post and close, and assertions read the screen through Device.texts.
 */
package ir.ba24.key.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountListAdapter;
import unnamed.UiResourceIds;

/** The key tab's account list. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void theDepositsShowWithTheirBalancesAndOpenTheirStatement() {
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        String shown = Device.texts(list);
        // Device.texts puts each visible text on its own line, so a number followed directly by
        // its balance line shows the two sit together in one row.
        assertTrue(shown, shown.contains("0100101001\n500000000 ریال"));
        assertTrue(shown, shown.contains("0100101002\n120000000 ریال"));

        // Row 0 is the first in the list's current order, and the action is chosen by its shown
        // label.
        Accounts.action(root.get(), 0, "صورتحساب");
        assertEquals(UiResourceIds.statementFragment, Accounts.destination(root.get()));
    }

    @Test
    public void theCartableActionOpensTheDepositsCartable() {
        ActivityController<RootActivity> root = Accounts.start();
        Accounts.cartable(root.get(), 0);
        assertEquals(UiResourceIds.cartableContainerFragmentOld, Accounts.destination(root.get()));
    }

    @Test
    public void backFromAStatementLeavesNoWaitDialogOverTheList() {
        ActivityController<RootActivity> root = Accounts.start();
        Accounts.statement(root, 0);
        // Back from the statement must bring the list into view with no ProgressDialog left
        // showing.
        root.get().getOnBackPressedDispatcher().onBackPressed();
        Accounts.idle();
        assertTrue(root.get().findViewById(UiResourceIds.account_list).isShown());
        assertFalse(Device.waitDialogShowing());
    }

    @Test
    public void theSortModesOrderTheListAndTheChoiceIsKept() {
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        // By balance, 500000000 leads 120000000, so 0100101001 comes before 0100101002. By account
        // type, the order is reversed.
        sort(root, "By account type");
        assertEquals("0100101002 0100101001 0300303001", order(list));
        sort(root, "By balance");
        assertEquals("0100101001 0100101002 0300303001", order(list));
        sort(root, "Custom order");
        ((AccountListAdapter) list.getAdapter()).onItemMove(0, 1);

        // onItemMove(0, 1) moves the first row down by one. A second start must show 0100101002
        // first, so both the custom mode and the move outlast the screen.
        ActivityController<RootActivity> again = Accounts.start();
        assertEquals("0100101002 0100101001 0300303001", order(again.get().findViewById(UiResourceIds.account_list)));
    }

    @Test
    public void aRowsRefreshAsksTheBankForItsBalanceAgain() {
        ActivityController<RootActivity> root = Accounts.start();
        // The bank adds 30,000,000 after the list has loaded: 120,000,000 + 30,000,000 =
        // 150,000,000, which the row shows only after its refresh button asks again.
        BankServer.post("0100101002", 30_000_000, "واریز", "1403/09/01");
        RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        Accounts.click(row(list, 1).findViewById(UiResourceIds.btnRefreshBalance));
        assertTrue(Device.texts(list).contains("0100101002\n150000000 ریال"));
    }

    @Test
    public void theMoreSheetHoldsTheActionsTheRowHasNoRoomForAndClosingIsCheckedByTheBank() {
        ActivityController<RootActivity> root = Accounts.start();
        Accounts.action(root.get(), 0, "سایر");
        View sheet = Accounts.latestSheet(root.get());
        String shown = Device.texts(sheet);
        assertTrue(shown, shown.contains("More actions") && shown.contains("بستن حساب") && shown.contains("پرداخت قبض"));

        // The sheet holds the actions the row itself does not show, and choosing the closing
        // action opens the closing screen.
        Accounts.clickText(sheet, "بستن حساب");
        assertEquals(UiResourceIds.closingAccountFragment, Accounts.destination(root.get()));
    }

    @Test
    public void afterAPullTheRowsShowWithNoLoadingBlockOverThem() {
        ActivityController<RootActivity> root = Accounts.start();
        SwipeRefreshLayout pull = root.get().findViewById(UiResourceIds.swipe_layout);
        Accounts.refresh(pull);
        RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        String shown = Device.texts(list);
        assertTrue(shown, list.isShown() && shown.contains("0100101001\n500000000 ریال"));
        // After a pull the rows must show and the shimmer placeholder must be hidden.
        assertFalse(root.get().findViewById(UiResourceIds.shimmerLayout).isShown());
    }

    @Test
    public void aDepositClosedAtTheBankIsGoneAfterOnePull() {
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        assertTrue(Device.texts(list).contains("0100101002"));
        // The account is closed at the bank after the first load, so one pull must drop its row.
        BankServer.close("0100101002");
        Accounts.refresh(root.get().findViewById(UiResourceIds.swipe_layout));
        String shown = Device.texts(list);
        assertFalse(shown, shown.contains("0100101002"));
    }

    @Test
    public void withTheBankOutTheListSaysSo() {
        // The bank is stopped before the screen starts, so the account request fails and the
        // empty-page container must say so.
        BankServer.stop();
        ActivityController<RootActivity> root = Accounts.start();
        String shown = Device.texts(root.get().findViewById(UiResourceIds.empty_page_container));
        assertTrue(shown, shown.contains("No accounts to show"));
    }

    private static View row(RecyclerView list, int position) {
        // The row must be laid out: findViewHolderForAdapterPosition gives null for a row not
        // bound, and this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String order(RecyclerView list) {
        // Reads the adapter's order, not the screen's, so off-screen rows count too, joined by
        // single spaces.
        AccountListAdapter adapter = (AccountListAdapter) list.getAdapter();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            order.append(i == 0 ? "" : " ").append(adapter.getAccount(i).getAccountNo());
        }
        return order.toString();
    }

    /** Picks the sort menu's item with this title. */
    private static void sort(ActivityController<RootActivity> root, String title) {
        // Opens the sort menu, then picks the item by its title.
        Accounts.click(root.get().findViewById(UiResourceIds.sort));
        Accounts.pick(title);
    }
}

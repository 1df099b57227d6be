/*
 * Tests the Chakad cartable under Robolectric against the local bank server, each test starting
 * from the cartable that setUp opens and waits on until its four cheques are listed. Views and
 * dialogs are read and tapped through Cartable's helpers, which run the main looper after each
 * tap, so every check sees the screen settled. Search text and the status filter narrow the same
 * list, the clear button undoes them, and a refresh, answered or failed, is checked against the
 * narrowed or full list.
 */
package ir.ba24.key.chakad;

import static ir.ba24.key.chakad.Cartable.row;
import static ir.ba24.key.chakad.Cartable.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.cartable.cartable.ChakadCartableFragment;
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/**
 * The Chakad cartable, from the Chakad home's cartable button: the cheques the user holds
 * (the seed's three and the one they issued), each with its operations, which lead to the inquiry before them.
 */
@RunWith(RobolectricTestRunner.class)
public class CartableTest {
    private static final String PENDING = "7654320000000019"; // waiting for the user's acceptance
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Cartable.open();
        // Loading is asynchronous, so the count is polled rather than read once; every test relies
        // on all four rows being present before it starts.
        assertTrue(Shell.idleUntil(() -> list().getAdapter().getItemCount() == 4));
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void aPickedChequesOperationOpensItsInquiry() {
        // row measures and lays the list out at a fixed size first, so rows that are not on a real
        // screen still exist as children to search.
        View cheque = row(list(), PENDING);
        assertTrue(Device.texts(cheque).contains(root.getString(R.string.cartable_status_pending_to_confirm)));
        tap(cheque);
        ViewGroup operations = ShadowDialog.getLatestDialog().findViewById(R.id.cheque_operations);
        // A cheque waiting for the user's acceptance offers exactly one operation, confirm or
        // reject.
        assertEquals(1, operations.getChildCount());
        assertEquals(root.getString(R.string.cartable_cheque_confirm_reject_operation), ((TextView) operations.getChildAt(0)).getText().toString());
        tap(operations.getChildAt(0));
        // The tap moves navigation to the inquiry screen at once, before the bank's details
        // arrive.
        assertEquals(R.id.chakadInquiryFragment, Shell.nav(root).getCurrentDestination().getId());
        RecyclerView details = root.findViewById(R.id.recycler_view);
        assertTrue(Shell.idleUntil(() -> details.getAdapter().getItemCount() == 6)); // the bank's details of the cheque
        tap(root.findViewById(R.id.action_button)); // on to its answer
        assertEquals(PENDING, ((TextView) root.findViewById(R.id.cheque_sayyad_id)).getText().toString());
    }

    @Test
    public void searchAndStatusFilterNarrowTheListAndClearRestoresIt() {
        ChooseBranchSearchBar search = root.findViewById(R.id.cartable_search);
        search.setQuery("1403/06/01", false); // the due date, typed with its slashes
        assertEquals(1, list().getAdapter().getItemCount());
        // An amount matches too, written with its grouping commas; only the first row is checked.
        search.setQuery("12,000,000", false);
        assertTrue(Device.texts(row(list(), 0)).contains("7654320000000027"));
        // Clearing the query brings back all four rows before the status filter is tried, so the
        // counts below are not narrowed by search.
        search.setQuery("", false);

        filter(R.string.cartable_status_encashed);
        assertEquals(2, list().getAdapter().getItemCount());
        // The applied status also shows as the first row of the screen's filter list.
        assertTrue(Device.texts(row(root.findViewById(R.id.cartable_filter_list), 0)).contains(root.getString(R.string.cartable_status_encashed)));
        // The sheet keeps the earlier choice, so tapping encashed again clears it and leaves
        // voided alone.
        filter(R.string.cartable_status_encashed, R.string.cartable_status_voided); // only revoked ones: none
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_cartable_layout).getVisibility());

        // Clear drops the status filter and brings back all four rows; the disabled button
        // afterwards shows nothing is left to clear.
        tap(root.findViewById(R.id.clear_button));
        assertEquals(4, list().getAdapter().getItemCount());
        assertFalse(root.findViewById(R.id.clear_button).isEnabled());
    }

    @Test
    public void aRefreshKeepsTheStatusFilter() {
        filter(R.string.cartable_status_encashed);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = root.findViewById(R.id.cartable_refresh);
        refresh.setRefreshing(true); // a pull, as the layout starts it
        ((ChakadCartableFragment) ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment()).onRefresh();
        assertTrue(Shell.idleUntil(() -> !refresh.isRefreshing()));
        assertEquals(2, list().getAdapter().getItemCount());
        // The still enabled clear button shows that the encashed filter survived the reload, not
        // just that two rows remain.
        assertTrue(root.findViewById(R.id.clear_button).isEnabled());
    }

    @Test
    public void aRefreshWithTheBankOutOfReachKeepsTheListAndSaysSo() {
        // With the server stopped, the reload fails, and the error text is searched for anywhere
        // in the window.
        BankServer.stop();
        ChakadCartableFragment cartable = (ChakadCartableFragment) ((NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
        cartable.onRefresh();
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.retrofit_server_err))));
        // The four rows loaded in setUp stay after the failure, and the refresh indicator is
        // turned off.
        assertEquals(4, list().getAdapter().getItemCount());
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) root.findViewById(R.id.cartable_refresh)).isRefreshing());
    }

    /** Toggles the statuses in the filter sheet and applies it. */
    private void filter(int... statuses) {
        // Each tap runs the looper, so the sheet is the latest dialog once the filter button's tap
        // returns.
        tap(root.findViewById(R.id.filter_button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int status : statuses) {
            tap(row(sheet.findViewById(R.id.cartable_filter_statuses), root.getString(status)));
        }
        tap(sheet.findViewById(R.id.cartable_filter_apply));
    }

    private RecyclerView list() {
        return root.findViewById(R.id.cartable_list);
    }
}

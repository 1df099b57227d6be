/*
 * Drives the close-account flow end to end under Robolectric. setUp stores two accounts, opens
 * account management from the drawer and taps the close-account item, so each test starts on the
 * account selection screen. pick opens the picker sheet and taps a row. The tests then check the
 * closing screen's navigation arguments, the return to the main screen after confirm, or the
 * refusal for no pick and for an account the bank turns down. One Screens instance, rebuilt in
 * each setUp, gives the helpers the root activity, the current fragment and the NavController.
 */
package ir.ba24.key.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.domain.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountStore;
import unnamed.UiResourceIds;

/**
 * Closing an account: from the drawer's account management, the account picked in the item
 * sheet is checked by the bank, which answers with its details, the reasons and the balance for
 * the closing screen, whose confirm closes it. The picker lists the accounts the account list stores.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest {
    /**
     * Rebuilt in each setUp; every helper reaches the current fragment and the NavController
     * through it.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        // Must run before start: it starts the bank server, sets the URL property the app reads
        // and activates the customer the shell opens for.
        Screens.setUp();
        screens = Screens.start();
        // After the account list kept the bank's: one of them and another customer's.
        ((AccountStore) KoinJavaComponent.get(AccountStore.class)).saveAccounts(List.of(
                account("0100101001", "Salary"), account("0200202001", "Mother's")));
        ((NavigationView) screens.root.findViewById(UiResourceIds.navigationView)).getMenu()
                .performIdentifierAction(UiResourceIds.ACCOUNT_MANAGEMENT, 0);
        // The drawer action only posts its navigation, so the main looper is drained before the
        // management screen's item can be found and clicked.
        Screens.idle();
        screens.click(screens.current(), R.id.close_account_item);
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void thePickedAccountGoesToClosingWithItsBalanceAndReasons() throws Exception {
        // Row 0 is the first stored account, 0100101001, which is why the header info below must
        // contain that number.
        pick(0);
        screens.click(screens.current(), R.id.closing_account_select_sbmt_btn);
        // The bank's check answers asynchronously, so the test polls until the closing screen is
        // reached instead of asserting right after the click.
        assertTrue(Screens.await(() -> screens.nav().getCurrentDestination().getId() == UiResourceIds.closingAccountFragment));
        Bundle args = screens.nav().getCurrentBackStackEntry().getArguments();
        // The balance travels in the arguments as a plain digit string with no grouping
        // separators.
        assertEquals("500000000", args.getString("balance"));
        assertTrue(args.getParcelableArray("reasons").length > 0);
        assertTrue(args.getParcelableArray("headerInfo")[0].toString().contains("0100101001"));
    }

    @Test
    public void confirmClosesTheDepositAtTheBank() throws Exception {
        pick(0);
        screens.click(screens.current(), R.id.closing_account_select_sbmt_btn);
        assertTrue(Screens.await(() -> screens.nav().getCurrentDestination().getId() == UiResourceIds.closingAccountFragment));
        screens.click(screens.current(), R.id.closing_account_confirm_btn);
        assertTrue(Screens.await(() -> screens.nav().getCurrentDestination().getId() == UiResourceIds.mainFragment));
        // The account list, loaded again, no longer holds the closed deposit.
        AccountStore store = KoinJavaComponent.get(AccountStore.class);
        // Both halves are needed: 0100101002 must be present and 0100101001 absent, so an empty
        // store cannot pass as a reload.
        assertTrue(Screens.await(() -> store.findByDepositNumber("0100101002") != null && store.findByDepositNumber("0100101001") == null));
    }

    @Test
    public void noAccountPickedOrAnotherOnesAccountIsRefused() throws Exception {
        // Submitting before any row is picked stays on the selection screen and shows a prompt
        // instead of asking the bank.
        screens.click(screens.current(), R.id.closing_account_select_sbmt_btn);
        assertTrue(Device.texts(screens.current().requireView()).contains("Select the Account"));

        // Row 1 is the second stored account, 0200202001, which the bank refuses; the screen must
        // not move on.
        pick(1);
        screens.click(screens.current(), R.id.closing_account_select_sbmt_btn);
        assertTrue(Screens.await(() -> screens.shows("دسترسی به این سپرده ممکن نیست")));
        assertEquals(UiResourceIds.closingAccountSelectionFragment, screens.nav().getCurrentDestination().getId());
    }

    /**
     * Taps the click view to open the picker, then the given row; the sheet is taken as the
     * current screen's first child fragment, so no other child fragment may be present.
     */
    private void pick(int row) {
        screens.click(screens.current(), R.id.click_view);
        Fragment sheet = screens.current().getChildFragmentManager().getFragments().get(0);
        Screens.clickRow(sheet.requireView().findViewById(R.id.recycler_view), row);
    }

    /**
     * A current-type account with only number and alias set, which is all the picker needs to list
     * it.
     */
    private static Account account(String number, String alias) {
        Account account = new Account();
        account.setAccountNo(number);
        account.setAlias(alias);
        account.setType(Account.AccountType.TYPE_CURRENT);
        return account;
    }
}

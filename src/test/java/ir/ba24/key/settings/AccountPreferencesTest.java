/*
 * Checks that choices made in the settings screens reach both the bank and the phone. Each test
 * taps through the UI and then reads the deposits back from the bank. setUp begins a session
 * against the local bank server and stores the fetched deposits, so the settings screens have rows
 * to show. It then starts the main shell and opens settings from the drawer. tearDown ends the
 * session so no state carries over to the next test. Results are checked through a fresh fetch
 * from the bank and, for the default account, through AccountPreferences on the phone.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountPreferences;
import unnamed.UiResourceIds;

/**
 * The user's choices about their deposits in settings, saved at the bank and then on the phone: the
 * default account (or none), and each deposit's colour and name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest {
    /**
     * Account number of the deposit in the first personalization row, whose alias before any
     * change reads as asserted in the discard test.
     */
    private static final String CURRENT = "0100101001";
    /**
     * Account number of the deposit in the default picker's second row (index 1).
     */
    private static final String SHORT_TERM = "0100101002";

    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Session.begin();
        // The main screen's account list has fetched the user's deposits.
        Screens.fetchAccounts();
        // Started only after the deposits are stored, so the screens it opens can find them.
        root = Session.shell();
        Screens.openFromDrawer(root, UiResourceIds.SETTING);
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theChosenDefaultAccountIsSavedAndNoneClearsIt() throws Exception {
        // Row 1 is the second radio button, which the next assertion ties to SHORT_TERM.
        chooseDefault(1);
        // A fresh fetch reads the flag from the bank, so this fails if the choice was kept only on
        // the phone.
        assertTrue(account(Screens.fetchAccounts(), SHORT_TERM).isDefault());
        assertEquals(SHORT_TERM, AccountPreferences.INSTANCE.getDefaultAccount().getAccountNo());

        // The list shows the saved default; the last row is "none".
        chooseDefault(2);
        assertFalse(account(Screens.fetchAccounts(), SHORT_TERM).isDefault());
        // Choosing none sets the phone's copy to null rather than leaving the previous default in
        // place.
        assertNull(AccountPreferences.INSTANCE.getDefaultAccount());
    }

    @Test
    public void aDepositsNewNameAndColourAreSaved() throws Exception {
        RecyclerView deposits = openPersonalization();
        View row = deposits.getChildAt(0);
        ((EditText) row.findViewById(R.id.deposit_alias)).setText("حقوق");
        Screens.tap(swatch(row, "#2E7D32"));
        Screens.tap(root.findViewById(R.id.done));
        // Both conditions are awaited because the save goes to the bank off the main thread and
        // the message appears only after the bank answers. await returns quietly on timeout, so
        // the assertions below are what fail.
        Screens.await(() -> Screens.current(root) instanceof SettingFragment
                && Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.save_success)));

        // Read back from the bank, so the alias and colour must have been sent, not just shown.
        Account saved = account(Screens.fetchAccounts(), CURRENT);
        assertEquals("حقوق", saved.getAlias());
        assertEquals("#2E7D32", saved.getColor());
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.save_success)));
    }

    @Test
    public void leavingWithChangesAsksAndDiscardsThem() throws Exception {
        RecyclerView deposits = openPersonalization();
        ((EditText) deposits.getChildAt(0).findViewById(R.id.deposit_alias)).setText("حقوق");
        // Going back with an unsaved alias must ask before leaving; the dialog's negative button
        // is the choice that discards.
        root.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = (AlertDialog) Device.awaitDialog(null);
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the navigation the button posts before the screen is checked.
        Screens.idle();

        assertTrue(Screens.current(root) instanceof SettingFragment);
        // The bank still holds the earlier alias, so nothing was sent when the change was
        // discarded.
        assertEquals("حساب جاری", account(Screens.fetchAccounts(), CURRENT).getAlias());
    }

    /**
     * Opens the default-account picker, taps the given radio row, checks that it took, then
     * confirms and waits for settings to show again. Checking before done makes a missed tap fail
     * here rather than show up as a wrong saved default.
     */
    private void chooseDefault(int row) throws Exception {
        Screens.tap(root.findViewById(R.id.default_account));
        RadioGroup accounts = root.findViewById(R.id.accounts_group);
        Screens.tap(accounts.getChildAt(row));
        assertTrue(((RadioButton) accounts.getChildAt(row)).isChecked());
        Screens.tap(root.findViewById(R.id.done));
        Screens.await(() -> Screens.current(root) instanceof SettingFragment);
    }

    private RecyclerView openPersonalization() {
        Screens.tap(root.findViewById(R.id.personalization));
        return root.findViewById(R.id.recycler_view);
    }

    /** The colour to choose, which the row names by its code. */
    private static View swatch(View row, String colour) {
        // Collects the views whose content description contains the colour code. get(0) throws if
        // the row has no such swatch, which fails the test at this point.
        ArrayList<View> views = new ArrayList<>();
        row.findViewsWithText(views, colour, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.get(0);
    }

    /**
     * Linear search that returns the first deposit with that number. Calling equals on the given
     * number keeps a null account number from throwing. A missing deposit fails the test with its
     * number in the message.
     */
    private static Account account(List<Account> accounts, String number) {
        for (Account account : accounts) {
            if (number.equals(account.getAccountNo())) {
                return account;
            }
        }
        throw new AssertionError("no deposit " + number);
    }
}

/*
 * Checks the screens behind a deposit's cartable overflow menu: the rules list and the daily
 * transfer limits dialog. Every test reaches them through the private menu helper. It starts the
 * shell on the key tab, opens the cartable of one row of the account list, taps the overflow
 * button and picks an item by title. The expectations treat row 0's deposit as one with rules and
 * limits, and row 1's as one with none.
 */
package ir.ba24.key.accounts;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import ir.ba24.key.Device;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A deposit's rules and its daily transfer limits, from the overflow menu of the cartable
 * that a deposit of the account list opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DepositRulesTest {

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
    }

    /**
     * Stops the bank server, clears its URL and the user, and stops Koin, so the next test's app
     * start finds nothing left behind by this one.
     */
    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void aDepositsRulesShow() {
        ActivityController<RootActivity> root = menu(0, "Deposit rules");
        String shown = Device.texts(root.get().findViewById(R.id.recyclerView).getRootView());
        assertTrue(shown, shown.contains("Rules of deposit 0100101001") && shown.contains("برداشت با امضای صاحب حساب")
                && shown.contains("1 signatures needed") && shown.contains("مهر شرکت required"));
    }

    @Test
    public void aDepositsDailyLimitsShow() {
        menu(0, "Daily transfer limits");
        // The limits open as a dialog over the cartable, so their texts come from that dialog's
        // window rather than from the activity.
        Dialog limits = ShadowDialog.getLatestDialog();
        String shown = Device.texts(limits.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Within the bank: 2,000,000,000") && shown.contains("To other banks: 1,000,000,000"));
    }

    @Test
    public void aDepositWithoutRulesSaysSo() {
        ActivityController<RootActivity> root = menu(1, "Deposit rules");
        assertTrue(Device.texts(root.get().findViewById(R.id.emptyView)).contains("This deposit has no rules"));
    }

    /** Picks this item of the overflow menu of the cartable of the account in this row of the list. */
    private static ActivityController<RootActivity> menu(int row, String item) {
        ActivityController<RootActivity> root = Accounts.start();
        Accounts.cartable(root.get(), row);
        // The overflow button belongs to the cartable screen, so it exists only once cartable has
        // navigated there. Pick reads the newest popup window, so it must come after this click.
        Accounts.click(root.get().findViewById(R.id.payment_request_container_fragment_over_flow_menu_btn));
        Accounts.pick(item);
        return root;
    }
}

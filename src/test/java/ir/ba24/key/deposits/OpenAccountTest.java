package ir.ba24.key.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.cheque.Bank;
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody;
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel;
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.register.ChooseBankBranchesBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OpenDepositViewModel;
import unnamed.UiResourceIds;

/**
 * Opening an account, as the services page's register tile starts it for an activated customer:
 * continue waits for the rules to be read and approved, then the bank's deposit types go on to the
 * type step; from there on, its type, amount and branch, the interest, the bank's check, the
 * confirmation and the new account.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void theApprovedRulesLeadToTheBanksDepositTypes() {
        OpenAccountActivity activity = start();
        View approve = activity.findViewById(R.id.approve_check_box);
        View next = activity.findViewById(R.id.continue_button);

        approve.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        next.performClick();
        assertFalse("continue under the rules leaves no wait dialog", Device.waitDialogShowing());
        approve.performClick();
        assertFalse("unticked, continue stays off", next.isEnabled());
        approve.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rules_close).performClick();
        assertTrue(next.isEnabled());

        next.performClick();
        NavController nav = Navigation.findNavController(activity, UiResourceIds.nav_host_fragment);
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.selectAccountTypeFragment));
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        DepositTypesPresentationModel types = args.getParcelable("depositTypes");
        assertEquals("سپرده کوتاه‌مدت", types.getTypes().get(0).getTitle());
    }

    /**
     * The type step: the short-term deposit and its sub type, the opening account, amount and
     * branch; it goes on to the interest account and day, then the bank's check refuses an opening
     * amount above the opening account's balance; a smaller one is confirmed and opened, and the
     * new account's number shows.
     */
    @Test
    public void theTypeAmountAndBranchThenTheInterestThenTheBalanceCheckThenTheNewNumber() {
        OpenAccountActivity activity = startWithAccounts();
        approveRules(activity);
        OpenDepositViewModel deposit = new ViewModelProvider(activity).get(OpenDepositViewModel.class);
        NavController nav = Navigation.findNavController(activity, UiResourceIds.nav_host_fragment);
        pick(activity, R.id.depositTypeSelector, 0);
        pick(activity, R.id.depositSubTypeSelector, 0);
        pick(activity, R.id.initAccountSelector, 1);
        ((TextView) activity.findViewById(R.id.initAmountEt)).setText("200000000");
        activity.findViewById(R.id.branchCodeEt).performClick();
        Shell.idle();
        Screens.clickRow(shown(activity, ChooseBankBranchesBottomSheet.class).requireView().findViewById(R.id.branchesList), 1);
        assertEquals("شعبه انقلاب", ((TextView) activity.findViewById(R.id.branchCodeEt)).getText().toString());
        assertEquals(new OpenDepositValidationBody(21, "200000000", "0100101002", null, "102", null, null).toString(),
                deposit.getValidationBody().toString());
        activity.findViewById(R.id.continue_btn).performClick();
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.selectAccountDepositInterestFragment));
        Shell.idle();

        pick(activity, R.id.button_select_account, 0);
        pick(activity, R.id.select_day, 14);
        assertEquals("0100101001", deposit.getValidationBody().getInterestAccount());
        assertEquals("15", deposit.getValidationBody().getInterestDay());
        activity.findViewById(R.id.button_submit).performClick();
        assertTrue(Shell.idleUntil(() -> Device.texts(activity.getWindow().getDecorView()).contains("موجودی حساب مبدأ کافی نیست")));

        deposit.getValidationBody().setAmount("2000000");
        activity.findViewById(R.id.button_submit).performClick();
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.confirmOpenAccountFragment));
        activity.findViewById(R.id.next_button).performClick();
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.completionOpenAccountFragment));
        String shown = Device.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*سپرده کوتاه‌مدت.*عادی.*01\\d{8}.*"));
    }

    /**
     * A current account takes no opening amount, only the account its charge is paid from: continue
     * waits for that account, whose balance the step checks with the bank. Another type picked after
     * it waits for a sub type of its own.
     */
    @Test
    public void aCurrentAccountWaitsForItsChargeAccountWhoseBalanceIsChecked() {
        OpenAccountActivity activity = startWithAccounts();
        approveRules(activity);
        pick(activity, R.id.depositTypeSelector, 1);
        pick(activity, R.id.depositSubTypeSelector, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.initAccountInfoCard).getVisibility());
        assertFalse(activity.findViewById(R.id.continue_btn).isEnabled());
        pick(activity, R.id.chargeAccountSelector, 0);
        assertTrue(activity.findViewById(R.id.continue_btn).isEnabled());
        activity.findViewById(R.id.checkBalanceBtn).performClick();
        assertTrue(Shell.idleUntil(() -> activity.findViewById(R.id.accountBalanceLnr).getVisibility() == View.VISIBLE));
        assertEquals("500,000,000", ((TextView) activity.findViewById(R.id.accountBalanceTv)).getText().toString());
        // Another type then waits for a sub type of its own.
        pick(activity, R.id.depositTypeSelector, 0);
        assertFalse(activity.findViewById(R.id.continue_btn).isEnabled());
    }

    /** Approves the rules; the deposit types the bank sent to the type step. */
    private static DepositTypesPresentationModel approveRules(OpenAccountActivity activity) {
        activity.findViewById(R.id.approve_check_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rules_close).performClick();
        activity.findViewById(R.id.continue_button).performClick();
        NavController nav = Navigation.findNavController(activity, UiResourceIds.nav_host_fragment);
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.selectAccountTypeFragment));
        return nav.getCurrentBackStackEntry().getArguments().getParcelable("depositTypes");
    }

    /** Opens a picker of the step and taps its row. */
    private static void pick(OpenAccountActivity activity, int picker, int row) {
        activity.findViewById(picker).performClick();
        Shell.idle();
        Screens.clickRow(shown(activity, OpenAccountItemSelectorBottomSheetDialog.class).requireView().findViewById(R.id.recyclerView), row);
    }

    /** The newest sheet of this type the step opened. */
    private static Fragment shown(OpenAccountActivity activity, Class<?> type) {
        Fragment sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentById(UiResourceIds.nav_host_fragment)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                sheet = fragment;
            }
        }
        return sheet;
    }

    /** The services page's register tile, which opens an account for the activated customer. */
    private static OpenAccountActivity start() {
        return register(Screens.start().root);
    }

    private static OpenAccountActivity register(RootActivity root) {
        Shell.tapTile(root, "TARGET_REGISTER");
        return Shell.started(root, OpenAccountActivity.class);
    }

    /** The key tab's account list visited first (it keeps the bank's accounts: 0100101001, then 0100101002), then the tile. */
    private static OpenAccountActivity startWithAccounts() {
        RootActivity root = Screens.start().root;
        Bank.accounts(root);
        return register(root);
    }
}

/*
 * Drives the pay-bill screen, reached from the account list's more sheet, through its add sheet.
 * Bills are added by typed ids or by a scanned code, and the tests check the bank's inquiry
 * answers, the list, the total and the payment request it hands on. setUp opens the screen and
 * checks the source deposit. The helpers always work on the nav host's primary fragment, that is,
 * whatever destination is shown. Every tap is followed by Shell.idle or Shell.idleUntil, so the
 * bank server's answers reach the main looper before the next assertion.
 */
package ir.ba24.key.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.paymentrequest.Customer;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.TransferTypeCode;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.AddBillBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;
import unnamed.UiResourceIds;

/** Bills added by bill id and pay id, asked of the bank, listed with their total and paid as one request. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {
    /**
     * Kept so a test can recreate the activity, as the rotation test does.
     */
    private ActivityController<RootActivity> shell;
    /**
     * Reassigned after a recreate; text reads this field, while the static helpers take the root
     * they are given.
     */
    private RootActivity root;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
        shell = Accounts.start();
        root = shell.get();
        nav = Shell.nav(root);
        // The more sheet of the deposit's row in the account list, "pay bill".
        Accounts.more(root, 0, "پرداخت قبض");
        // The more sheet's action navigates asynchronously, so the destination is polled rather
        // than read once.
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.payBillFragment));
        // The source deposit shown here is the one the payment request must later carry as its
        // source.
        assertEquals("0100101001", text(R.id.txt_payBill_accountNumber));
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void twoBillsAddUpAndPayHandsThemOnAsOneRequest() {
        add(root, "1234567012314", "25030188");
        add(root, "9876543012422", "18030227");
        assertEquals(2, bills(root).getAdapter().getItemCount());
        // The first bill's amount is 250,000 (asserted below), so the sum implies 480,000 for the
        // second: 250,000 + 480,000 = 730,000.
        assertEquals("730,000", text(R.id.txt_payBill_amountSum));

        screen(root).findViewById(R.id.btn_payBill_pay).performClick();
        Shell.idle();
        int shown = nav.getCurrentDestination().getId();
        // Either details destination is accepted; the test only needs the request that was passed
        // to it.
        assertTrue(shown == UiResourceIds.paymentRequestDetailsFragment || shown == UiResourceIds.paymentRequestDetailsFragmentOld);
        // The request travels as a Serializable under the paymentRequest argument of the new back
        // stack entry.
        PaymentRequest request = (PaymentRequest) nav.getCurrentBackStackEntry().getArguments().getSerializable("paymentRequest");
        assertEquals("0100101001", request.getSource());
        List<PaymentDestination> destinations = request.getDestinations();
        assertEquals(2, destinations.size());
        // Destinations keep the order in which the bills were added: bill id as account number,
        // pay id as payment id.
        assertEquals("1234567012314", destinations.get(0).getAccountNo());
        assertEquals("25030188", destinations.get(0).getPaymentId());
        assertEquals(new BigDecimal(250000), destinations.get(0).getAmount());
        assertEquals(TransferTypeCode.BILL, destinations.get(1).getTransferTypeCode());
    }

    @Test
    public void backFromAPaidBillRequestLeadsThroughANewPayBillToTheMainScreen() {
        add(root, "1234567012314", "25030188");
        // Customer drives the payment-request flow on from here: save, sign, pay, and finally the
        // share button that marks a paid request.
        Customer.payBills(root);
        screen(root).findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign)));
        Customer.press(root, R.id.btn_sign);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_pay)));
        Customer.press(root, R.id.btn_pay);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_share)));
        // Back from the paid request: a new pay-bill screen, and back from it the main screen.
        root.onBackPressed();
        // The bills check makes sure a fresh pay-bill screen has its view, not just its
        // destination id.
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.payBillFragment && bills(root) != null));
        root.onBackPressed();
        // The main screen counts as reached only once its account list is laid out and shown.
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.mainFragment
                && root.findViewById(UiResourceIds.account_list) != null && root.findViewById(UiResourceIds.account_list).isShown()));
    }

    @Test
    public void idsAreCheckedBeforeTheBankIsAsked() {
        Fragment sheet = openSheet(root);
        // An empty bill id and a 5-digit pay id both fail before any request, so no idle wait for
        // the bank is needed.
        fill(sheet, "", "12345");
        assertEquals("Enter the bill id", ((TextInputLayout) sheet.requireView().findViewById(R.id.tiBillId)).getError().toString());
        assertEquals("The pay id is 6 to 13 digits", ((TextInputLayout) sheet.requireView().findViewById(R.id.tiPayId)).getError().toString());
        // The sheet stays open so the user can correct the fields.
        assertTrue(sheet.isAdded());
    }

    @Test
    public void idsTypedWithSpacesAreAskedAsTheirDigits() {
        // With the spaces dropped these are the first test's ids, so the single bill's total is
        // that bill's 250,000.
        add(root, "1234567 012314", "2503 0188");
        assertEquals(1, bills(root).getAdapter().getItemCount());
        assertEquals("250,000", text(R.id.txt_payBill_amountSum));
    }

    @Test
    public void anUnknownAPaidOrARepeatedBillIsNotListed() {
        add(root, "1234567012314", "25030188");
        // The same ids a second time: the list keeps one entry and shows the duplicate message
        // instead.
        add(root, "1234567012314", "25030188");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("This bill is already in the list"));
        // A bill the bank reports as already paid is refused as well; the pay id here has 7
        // digits, within the 6 to 13 allowed.
        add(root, "5555555012533", "9030285");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("This bill is already paid"));
        Fragment sheet = openSheet(root);
        fill(sheet, "1111111111111", "22222222");
        // An unknown id is rejected by the bank's answer, shown in the sheet's own window, so the
        // test waits on the idle loop for it.
        assertTrue(Shell.idleUntil(() -> Device.texts(sheet.requireView().getRootView()).contains("قبضی با این شناسه یافت نشد")));
        // Across all three refusals only the first bill stays listed.
        assertEquals(1, bills(root).getAdapter().getItemCount());
    }

    @Test
    public void aPhoneTurnedWithTheSheetOpenStillAddsBills() {
        openSheet(root);
        // The recreate stands in for a rotation while the sheet is showing; root must then point
        // to the new activity.
        root = shell.recreate().get();
        Shell.idle();
        add(root, "1234567012314", "25030188");
        assertEquals(1, bills(root).getAdapter().getItemCount());
    }

    @Test
    public void aScannedBarcodeGivesTheIdsAndAShortOneIsNoBill() {
        // The 21 characters are the 13-digit bill id followed by the 8-digit pay id of the first
        // test's bill.
        scan(openSheet(root), "123456701231425030188");
        assertEquals(1, bills(root).getAdapter().getItemCount());
        Fragment sheet = openSheet(root);
        scan(sheet, "12345");
        // A 5-character code closes the sheet without adding anything, so the list still holds one
        // bill.
        assertFalse(sheet.isAdded());
        assertEquals(1, bills(root).getAdapter().getItemCount());
    }

    /** The sheet's scan button, the scanner's answer, then the inquiry. */
    private void scan(Fragment sheet, String code) {
        sheet.requireView().findViewById(R.id.btn_addBill_qrCode).performClick();
        // The scan button starts the scanner for a result; its intent is needed to route the reply
        // back.
        Intent scanner = shadowOf(root).getNextStartedActivityForResult().intent;
        shadowOf(root).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Shell.idle();
        // A short code closes the sheet, so register is pressed only while the sheet is still
        // added.
        if (sheet.isAdded()) {
            sheet.requireView().findViewById(R.id.btn_addBill_register).performClick();
            Shell.idle();
        }
    }

    @Test
    public void aDeletedBillLeavesTheTotalAndAnEmptyListCannotBePaid() {
        add(root, "1234567012314", "25030188");
        // Robolectric does not lay out the list by itself; without measure and layout no view
        // holder exists for position 0.
        bills(root).measure(0, 0);
        bills(root).layout(0, 0, 1000, 2000);
        bills(root).findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
        // Tapping a bill asks for confirmation, and the positive button deletes it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shell.idle();
        assertEquals(0, bills(root).getAdapter().getItemCount());
        // With no bills left the total is hidden and pay is disabled.
        assertEquals(View.GONE, screen(root).findViewById(R.id.txt_payBill_amountSum).getVisibility());
        assertFalse(screen(root).findViewById(R.id.btn_payBill_pay).isEnabled());
    }

    /**
     * Reads through the nav host's primary navigation fragment, so it always returns the
     * destination currently shown.
     */
    private static View screen(RootActivity root) {
        return ((androidx.navigation.fragment.NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    /** The pay-bill screen's list of bills. */
    public static RecyclerView bills(RootActivity root) {
        return screen(root).findViewById(R.id.rv_payBill_items);
    }

    private String text(int id) {
        return ((android.widget.TextView) screen(root).findViewById(id)).getText().toString();
    }

    /**
     * The sheet is a child of the nav host, not of the activity's own fragment manager, so it is
     * searched there.
     */
    private static Fragment openSheet(RootActivity root) {
        screen(root).findViewById(R.id.btn_payBill_add).performClick();
        Shell.idle();
        for (Fragment fragment : root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof AddBillBottomSheet) return fragment;
        }
        throw new AssertionError("no add-bill sheet");
    }

    private static void fill(Fragment sheet, String billId, String payId) {
        ((EditText) sheet.requireView().findViewById(R.id.etBillId_addBill)).setText(billId);
        ((EditText) sheet.requireView().findViewById(R.id.etPayId_addBill)).setText(payId);
        // Register starts validation and, if that passes, the bank inquiry; the idle lets the
        // answer arrive.
        sheet.requireView().findViewById(R.id.btn_addBill_register).performClick();
        Shell.idle();
    }

    /** Adds a bill by its ids with the pay-bill screen's add button and sheet. */
    public static void add(RootActivity root, String billId, String payId) {
        // Opens a fresh sheet each time, since a successful register dismisses the previous one.
        fill(openSheet(root), billId, payId);
    }
}

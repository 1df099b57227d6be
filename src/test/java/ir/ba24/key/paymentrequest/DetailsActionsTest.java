package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.Device;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.bills.BillPaymentTest;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** Where a request's details lead (deposit 0100101001): its history, its signers, and more bills to pay. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActionsTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Customer.start();
    }

    /** Opens the details of the stand-in's request to sign (900) from its row of the cartable, and waits for its action bar. */
    private void openToSign() {
        Customer.openCartable(root);
        Customer.openRow(root, Customer.WAITING, "اجاره آذر");
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign)));
    }

    /** Request 900 to sign, edited: a tap on its row (the header is row 0) opens the destination step with that row. */
    private void editRow() {
        openToSign();
        action(root, R.string.action_edit);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_edit)));
        Customer.tapRow(screen().findViewById(R.id.recyclerView), 1);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDestinationInfoFragment));
    }

    @After
    public void tearDown() {
        Customer.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    private View screen() {
        return Customer.current(root).requireView();
    }

    /** Taps the row of the more-actions sheet that has the title. */
    static void action(RootActivity root, int title) {
        Customer.current(root).requireView().findViewById(R.id.header_actionButton).performClick();
        Shell.idle();
        Fragment actions = Customer.current(root).getParentFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("FragmentPaymentRequestActions")).findFirst().get();
        RecyclerView rows = actions.requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (Device.texts(rows.findViewHolderForAdapterPosition(i).itemView).contains(root.getString(title))) {
                Customer.tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError("no action " + root.getString(title));
    }

    private String entries() {
        RecyclerView list = screen().findViewById(R.id.history_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return Device.texts(list);
    }

    @Test
    public void aCommentJoinsTheRequestsHistoryAndAnEmptyOneIsNotSent() {
        openToSign();
        action(root, R.string.action_history);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.historyFragment));
        Shell.idle();
        EditText field = screen().findViewById(R.id.barcode_edit);

        screen().findViewById(R.id.fab_search).performClick();
        Shell.idle();
        assertNotNull(field.getError());
        assertEquals(0, ((RecyclerView) screen().findViewById(R.id.history_list)).getAdapter().getItemCount());

        field.setText("لطفا تا آخر هفته پرداخت شود");
        screen().findViewById(R.id.fab_search).performClick();
        assertTrue(Shell.idleUntil(() -> entries().contains("علی رضایی") && entries().contains("لطفا تا آخر هفته پرداخت شود")));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void aRowEditedFromTheRequestToSignIsChangedInPlace() {
        editRow();
        assertEquals("0200202001", ((EditText) screen().findViewById(R.id.etDestination)).getText().toString());
        assertEquals("2500000", ((EditText) screen().findViewById(R.id.destination_amount)).getText().toString());
        Customer.toTransferType(root, "0200202001", "3000000", "مریم احمدی");
        Customer.tapRow(screen().findViewById(R.id.transferTypeList), 0);
        screen().findViewById(R.id.goNextBtn).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_save)));
        screen().findViewById(R.id.btn_save).performClick();
        // Saved into request 900: its one row, with the new amount.
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign) && Customer.rows(root).contains("900\nCreated")
                && Customer.rows(root).contains("مریم احمدی\n0200202001\n3,000,000")));
        assertTrue(!Customer.rows(root).contains("2,500,000"));
        assertEquals(2, ((RecyclerView) screen().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRowEditLeftAtTheOwnerSheetLeavesTheRowAsItWas() {
        editRow();
        ((EditText) screen().findViewById(R.id.destination_amount)).setText("7770000");
        screen().findViewById(R.id.goNextBtn).performClick();
        // Back out of the owner sheet, then out of the step.
        Customer.awaitDialog("مریم احمدی").onBackPressed();
        Customer.backTo(root, UiResourceIds.paymentRequestDetailsFragment);
        // The details show the row as it was (read from the row: Customer.rows leaves out its number and amount, clipped).
        assertTrue(Shell.idleUntil(() -> Customer.rows(root).contains("مریم احمدی")));
        String row = Customer.texts(((RecyclerView) screen().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView);
        assertTrue(row, row.contains("مریم احمدی\n0200202001\n2,500,000"));
    }

    @Test
    public void aDestinationAddedToTheRequestToSignIsSavedIntoIt() {
        openToSign();
        // Edited, its add button leads to the destination step of the request's deposit.
        action(root, R.string.action_edit);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_edit)));
        screen().findViewById(R.id.btn_edit).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDestinationInfoFragment));
        Customer.toTransferType(root, "IR630120000000000400404001", "1000000", "حسین کریمی");
        Customer.toPayaReview(root, "اجاره");
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_save)));
        screen().findViewById(R.id.btn_save).performClick();
        // Saved into request 900, to sign: its total is both rows'.
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign) && Customer.rows(root).contains("900\nCreated\nTotal amount\n3,500,000")));
    }

    @Test
    public void aSavedBillRequestLeadsBackToANewPayBillOfItsDeposit() {
        // A bill of the stand-in, added on the pay-bill screen of the deposit's row in the account list.
        Accounts.click(root.findViewById(UiResourceIds.kilid));
        Accounts.more(root, 0, "پرداخت قبض");
        assertTrue(Customer.awaitScreen(root, UiResourceIds.payBillFragment));
        BillPaymentTest.add(root, "1234567012314", "25030188");
        Customer.payBills(root);
        // Not saved yet, Add Bill goes back to where the bills were added, the bill still listed.
        action(root, R.string.action_add_bill);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.payBillFragment));
        assertEquals(1, BillPaymentTest.bills(root).getAdapter().getItemCount());

        Customer.payBills(root);
        screen().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> screen().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE));
        // Saved, the request is no longer one to add bills to: back leads to a new pay-bill screen.
        root.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.payBillFragment));
        assertEquals("0100101001", ((Account) Shell.nav(root).getCurrentBackStackEntry().getArguments().getSerializable("account")).getAccountNo());
        assertEquals(0, BillPaymentTest.bills(root).getAdapter().getItemCount());
    }

    @Test
    public void aSavedRequestsSignersShowTheirOrderReadOnlyANewOnesCanBeChosen() {
        openToSign();
        action(root, R.string.action_ceremonies);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.ceremoniesFragment));
        RecyclerView list = screen().findViewById(R.id.ceremoniesRecyclerView);
        assertTrue(Shell.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Device.texts(row).contains("علی رضایی"));
        // The request's ceremony ranks its signer first; a saved request's ranks are only shown.
        assertTrue(((android.widget.RadioButton) row.findViewById(R.id.high)).isChecked());
        assertTrue(!row.findViewById(R.id.low).isClickable());
        assertEquals(View.GONE, screen().findViewById(R.id.done).getVisibility());

        // A new request's signers (made with the cartable's add button) are picked, and done returns to its details.
        Customer.backTo(root, UiResourceIds.cartableContainerFragmentOld);
        Customer.newTransfer(root, "0200202001", "1000", "مریم احمدی");
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_save)));
        action(root, R.string.action_ceremonies);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.ceremoniesFragment));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.done).getVisibility());
        screen().findViewById(R.id.done).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
    }
}

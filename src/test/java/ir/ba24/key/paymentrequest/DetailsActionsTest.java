package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.ba24.key.Device;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.Status;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** J18: where a request's details lead (deposit 0100101001): its history, its signers, and more bills to pay. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActionsTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Customer.start();
    }

    /** Opens the details of a saved request (by id) or of a new one, and waits for its action bar. */
    private void open(String id, PaymentRequest request, int button) {
        Bundle args = new Bundle();
        args.putSerializable("account", new Gson().fromJson("{\"number\": \"0100101001\", \"personal\": true}", Account.class));
        args.putString("paymentRequestID", id);
        args.putSerializable("paymentRequest", request);
        Shell.nav(root).navigate(UiResourceIds.action_global_paymentRequestDetailsFragment, args);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        assertTrue(Shell.idleUntil(() -> screen().findViewById(button).getVisibility() == View.VISIBLE));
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
        open("900", null, R.id.btn_sign);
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
    public void aSavedBillRequestLeadsBackToANewPayBillOfItsDeposit() {
        PaymentRequest bill = new Gson().fromJson("{\"source\": \"0100101001\", \"destinations\": [{\"accountNo\": "
                + "\"1234567012314\", \"paymentId\": \"25030188\", \"amount\": 250000, \"transferType\": \"bill\"}]}", PaymentRequest.class);
        bill.setStatus(Status.NOT_SAVED);
        // Not saved yet, Add Bill goes back to where the bills were added (here the main screen).
        open(null, bill, R.id.btn_save);
        action(root, R.string.action_add_bill);
        assertTrue(Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == UiResourceIds.mainFragment));

        open(null, bill, R.id.btn_save);
        screen().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> screen().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE));
        // Saved, the request is no longer one to add bills to: back leads to a new pay-bill screen.
        root.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.payBillFragment));
        assertEquals("0100101001", ((Account) Shell.nav(root).getCurrentBackStackEntry().getArguments().getSerializable("account")).getAccountNo());
    }

    @Test
    public void aSavedRequestsSignersShowTheirOrderReadOnlyANewOnesCanBeChosen() {
        open("900", null, R.id.btn_sign);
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

        // A new request's signers are picked, and done returns to its details.
        PaymentRequest request = new Gson().fromJson("{\"source\": \"0100101001\", \"destinations\": [{\"accountNo\": "
                + "\"0200202001\", \"amount\": 1000, \"transferType\": \"internal\"}]}", PaymentRequest.class);
        request.setStatus(Status.NOT_SAVED);
        open(null, request, R.id.btn_save);
        action(root, R.string.action_ceremonies);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.ceremoniesFragment));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.done).getVisibility());
        screen().findViewById(R.id.done).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
    }
}

package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** A release build's payment order from the account list: the new request's destinations, then its review, saved at the bank, signed and paid. */
@RunWith(RobolectricTestRunner.class)
public class CreateRequestTest {
    private static final String IBAN = "IR630120000000000400404001";

    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
        root = Accounts.start().get();
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void aPaymentOrderToAnIbanIsSavedAtTheBank() {
        Accounts.action(root, 0, "دستور پرداخت");
        assertTrue(Customer.awaitScreen(root, UiResourceIds.createPaymentRequestFragment));

        EditText destination = row().findViewById(R.id.request_destination_deposit);
        destination.requestFocus();
        destination.setText(IBAN);
        // Leaving the field asks the bank for the owner; the row is drawn again with the answer.
        row().findViewById(R.id.request_amount).requestFocus();
        assertTrue(Shell.idleUntil(() -> Device.texts(row()).contains("حسین کریمی")));
        ((EditText) row().findViewById(R.id.request_amount)).setText("1000000");
        Customer.current(root).requireView().findViewById(R.id.done).performClick();

        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        Customer.current(root).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign)));

        // The row as the app sends it (the IBAN's 24 digits) goes to the other bank: signed, paid with
        // the deposit's code, settled at the inquiry.
        Customer.press(root, R.id.btn_sign);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_payOtp)));
        Customer.press(root, R.id.btn_payOtp);
        Customer.enterOtp(root, BankServer.lastOtp(ActiveUser.PHONE));
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_inquiry)));
        Customer.current(root).requireView().findViewById(R.id.btn_inquiry).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.rows(root).contains("Successful") && Customer.shown(root, R.id.btn_share)));
    }

    @Test
    public void theSourceDepositIsNoFurtherDestinationOnceItsOwnerIsNamed() {
        Accounts.action(root, 0, "دستور پرداخت");
        assertTrue(Customer.awaitScreen(root, UiResourceIds.createPaymentRequestFragment));

        // The row's own deposit (the key tab's first row): the bank names its owner, yet adding a
        // destination after it is refused.
        fill("0100101001", "علی رضایی");
        row().findViewById(R.id.add_destintion).performClick();
        Shell.idle();
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    @Test
    public void aSecondTapOnDeleteBeforeTheListIsDrawnAgainRemovesNoMore() {
        Accounts.action(root, 0, "دستور پرداخت");
        assertTrue(Customer.awaitScreen(root, UiResourceIds.createPaymentRequestFragment));
        fill(IBAN, "حسین کریمی");
        row().findViewById(R.id.add_destintion).performClick();
        Shell.idle();
        assertEquals(2, rows().getAdapter().getItemCount());

        View delete = row().findViewById(R.id.delete_payment_destination);
        delete.performClick();
        delete.performClick();
        Shell.idle();
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    @Test
    public void changingTheNumberAfterItsOwnerIsNamedDropsThatName() {
        Accounts.action(root, 0, "دستور پرداخت");
        assertTrue(Customer.awaitScreen(root, UiResourceIds.createPaymentRequestFragment));
        fill(IBAN, "حسین کریمی");

        // Back in the number, its last digit erased and another typed: the name was that of the
        // number before.
        EditText destination = row().findViewById(R.id.request_destination_deposit);
        destination.requestFocus();
        Editable number = destination.getText();
        number.delete(number.length() - 1, number.length());
        number.append("2");
        Shell.idle();
        assertEquals("", ((TextView) row().findViewById(R.id.destination_name)).getText().toString());
    }

    /** Types the first row's destination, waits for the owner the bank names, and types an amount. */
    private void fill(String number, String owner) {
        EditText destination = row().findViewById(R.id.request_destination_deposit);
        destination.requestFocus();
        destination.setText(number);
        row().findViewById(R.id.request_amount).requestFocus();
        assertTrue(Shell.idleUntil(() -> Device.texts(row()).contains(owner)));
        ((EditText) row().findViewById(R.id.request_amount)).setText("1000000");
    }

    /** The first destination's row, the list laid out (Robolectric lays out no window). */
    private View row() {
        RecyclerView rows = Customer.current(root).requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private RecyclerView rows() {
        return Customer.current(root).requireView().findViewById(R.id.recyclerView);
    }
}

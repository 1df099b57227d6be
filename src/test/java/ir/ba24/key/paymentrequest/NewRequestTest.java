/*
 * Drives the new payment request flow in a RootActivity run by Robolectric. Before each test the
 * app is started through Customer, the deposit's cartable is opened and a new request is begun;
 * after each test Customer is stopped and Koin's global context is cleared. Tests type a
 * destination and amount, pick transfer-type rows by position, then check the current navigation
 * destination, the message shown, or the PaymentRequest passed to the review screen. screen()
 * looks the view up again on each call, so every helper acts on whichever fragment is current at
 * that moment.
 */
package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;

import ir.ba24.key.Device;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.TransferTypeCode;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** A new payment request from a deposit: its destination, the owner confirmed, the transfer type and its review. */
@RunWith(RobolectricTestRunner.class)
public class NewRequestTest {
    /**
     * The deposit the request must draw from, compared with request.getSource() on the review.
     */
    private static final String SOURCE = "0100101001";
    /**
     * A destination with valid check digits, used by toTransferType and compared with the
     * destination's account number.
     */
    private static final String IBAN = "IR630120000000000400404001";

    /**
     * Both are set anew in setUp for each test; nav is where the assertions read the current
     * destination and back-stack arguments.
     */
    private RootActivity root;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        // Shell.nav needs the started root, so the app must be started before nav is looked up.
        root = Customer.start();
        nav = Shell.nav(root);
        // The add button of the cartable of the deposit's row in the account list.
        Customer.openCartable(root);
        Customer.newRequest(root);
    }

    @After
    public void tearDown() {
        Customer.stop();
        // Clearing Koin's global context lets the next test's app start create it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * requireView throws IllegalStateException if the current fragment has no view yet.
     */
    private View screen() {
        return Customer.current(root).requireView();
    }

    /**
     * Clicks without idling, so each caller idles or waits before it asserts.
     */
    private void enter(String destination, String amount) {
        ((EditText) screen().findViewById(R.id.etDestination)).setText(destination);
        ((EditText) screen().findViewById(R.id.destination_amount)).setText(amount);
        screen().findViewById(R.id.goNextBtn).performClick();
    }

    /** The destination step for the IBAN; the owner confirmed in the sheet. */
    private void toTransferType(String amount) {
        // The receiver name passed here is the one the review later expects from getReceiverName.
        Customer.toTransferType(root, IBAN, amount, "حسین کریمی");
    }

    private void chooseType(int position) {
        // position is the row index in transferTypeList, so each test picks a transfer type by its
        // place in the list.
        Customer.tapRow(screen().findViewById(R.id.transferTypeList), position);
    }

    @Test
    public void aPayaRequestToAnIbanGoesToItsReview() throws Exception {
        toTransferType("1000000");
        Customer.toPayaReview(root, "اجاره");

        // The arguments of the current back-stack entry are the review screen's; the cast fails
        // with ClassCastException if "paymentRequest" holds another type.
        PaymentRequest request = (PaymentRequest) nav.getCurrentBackStackEntry().getArguments().getSerializable("paymentRequest");
        assertEquals(SOURCE, request.getSource());
        // Only the first destination is checked.
        PaymentDestination destination = request.getDestinations().get(0);
        assertEquals(IBAN, destination.getAccountNo());
        assertEquals("حسین کریمی", destination.getReceiverName());
        assertEquals(TransferTypeCode.PAYA, destination.getTransferTypeCode());
        // The reason is expected to be set by toPayaReview, since this test never picks one
        // itself.
        assertEquals("پرداخت قرض", destination.getRequestReason().getValue());
        assertEquals("اجاره", destination.getDescription());
        // The typed text "1000000" must come back as the number 1000000, which fits in an int.
        assertEquals(1000000, destination.getAmount().intValue());

        // Saved at the bank from the review: it waits for its signature.
        screen().findViewById(R.id.btn_save).performClick();
        // idleUntil returns false if the sign button never becomes visible, and the test then
        // fails.
        assertTrue(Shell.idleUntil(() -> screen().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE));
    }

    @Test
    public void wrongDestinationsAndAmountsStayOnTheScreen() throws Exception {
        // Check digits wrong: refused before asking the bank.
        enter("IR150012000000000400404002", "1000000");
        // The error view is found only when the destination field is showing an error.
        Shell.idle();
        assertNotNull(screen().findViewById(UiResourceIds.tiDestination).findViewById(com.google.android.material.R.id.textinput_error));
        // A valid IBAN with amount 0 must also keep the user on the destination screen.
        enter(IBAN, "0");
        Shell.idle();
        assertEquals(UiResourceIds.paymentRequestDestinationInfoFragment, nav.getCurrentDestination().getId());

        // An IBAN the bank does not know: its message is shown.
        enter("IR190070000000000999999999", "1000000");
        // The bank's answer arrives asynchronously, so the test waits for its message rather than
        // idling once.
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("یافت نشد")));
        assertEquals(UiResourceIds.paymentRequestDestinationInfoFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aTransferTypeAndItsRequiredReasonMustBeChosen() throws Exception {
        toTransferType("1000000");
        // Next is pressed with no type chosen; the resulting message must name the transfer type.
        screen().findViewById(R.id.goNextBtn).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("Transfer type")));

        chooseType(0);
        screen().findViewById(R.id.goNextBtn).performClick();
        Shell.idle();
        BottomSheetItemSelectorLayout<?> reason = screen().findViewById(R.id.reasonBtmSheet);
        // String.valueOf turns a missing error into "null", so the check fails as an assertion
        // instead of a NullPointerException.
        assertTrue(String.valueOf(reason.getBottomSheetInputLayout().getError()).contains("Reason of transfer"));

        // SATNA below its minimum amount: the bank's reason is shown, nothing goes on.
        chooseType(1);
        // With row 1 and the amount 1000000, the bank's message must appear and the screen must
        // stay on the choice of type.
        screen().findViewById(R.id.goNextBtn).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("ساتنا")));
        assertEquals(UiResourceIds.paymentRequestChooseTransferTypeFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aDescriptionCanStillBeTypedOnceTheTransferTypeIsChanged() throws Exception {
        toTransferType("1000000");
        // Row 1 then row 0; after idling, the description field must still be shown.
        chooseType(1);
        chooseType(0);
        Shell.idle();
        assertTrue(screen().findViewById(R.id.descEdt).isShown());
    }
}

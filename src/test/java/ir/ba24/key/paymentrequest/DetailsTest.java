/*
 * Robolectric tests that drive a payment request's details screen through the Customer helpers.
 * Each test starts the shell against a local bank server, then reaches a request in one of two
 * ways: by opening a cartable row, or by building a new request from the add button. Actions are
 * pressed with a simulated fingerprint, and because every effect arrives asynchronously, each
 * check polls with Shell.idleUntil. The activity in root is the one state shared by the helpers
 * and tests.
 */
package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.R;
import unnamed.UiResourceIds;

/** A payment request's details (the stand-in holds request 900 to sign and 901 signed, of deposit 0100101001). */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        // Customer.start sets the bank server URL property, activates the user and waits for the
        // main screen, so it must run before any navigation helper.
        root = Customer.start();
    }

    @After
    public void tearDown() {
        // The server is stopped and the global Koin context ended so that neither outlives the
        // test.
        Customer.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    private View screen() {
        // The view is looked up on every call because navigation replaces the shown fragment, so a
        // view held from an earlier screen would belong to a fragment no longer displayed.
        return Customer.current(root).requireView();
    }

    /** The outcome shown on the request's first row (the header is row 0). */
    private String rowState() {
        // Called only for its side effect: it measures and lays out the list, without which
        // position 1 would have no view holder.
        Customer.rows(root);
        RecyclerView.ViewHolder row = ((RecyclerView) screen().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1);
        // Null while the list has no row yet, so a poll such as "Waiting".equals(rowState()) stays
        // false instead of throwing.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.state)).getText().toString();
    }

    @Test
    public void aRequestOpenedFromTheCartableIsSignedPaidAndItsReceiptShown() throws Exception {
        // The request to sign, from the deposit's cartable on the account list.
        Customer.openCartable(root);
        Customer.openRow(root, Customer.WAITING, "اجاره آذر");
        assertTrue(Shell.idleUntil(() -> Customer.rows(root).contains("مریم احمدی") && Customer.shown(root, R.id.btn_sign)));
        // The signatures it needs: the deposit's signer, not signed yet.
        screen().findViewById(R.id.signer_part_add).performClick();
        Shell.idle();
        // The signers sheet is taken as the screen's first child fragment, and it is dismissed so
        // the sign button below is pressed on the details screen itself.
        Fragment ceremonies = Customer.current(root).getChildFragmentManager().getFragments().get(0);
        assertTrue(Device.texts(ceremonies.requireView()).contains("علی رضایی\nNot signed yet"));
        ((androidx.fragment.app.DialogFragment) ceremonies).dismiss();

        Customer.press(root, R.id.btn_sign);
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("The request was signed") && Customer.shown(root, R.id.btn_pay)));
        // The pay button is pressed only after the poll above sees it, since it appears only once
        // the request is signed.
        Customer.press(root, R.id.btn_pay);
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("The request was paid") && Customer.shown(root, R.id.btn_share)));
        assertEquals("Paid", rowState());

        screen().findViewById(R.id.btn_share).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.receiptFragment));
        WebView receipt = screen().findViewById(R.id.webView);
        // The receipt page loads asynchronously, so the URL is polled until it ends with the
        // receipt of request 900.
        assertTrue(Shell.idleUntil(() -> receipt.getUrl() != null && receipt.getUrl().endsWith("/receipts/R900")));
    }

    /** A new request's review, made from the cartable's add button: a PAYA transfer to an IBAN, not saved yet. */
    private void openNew() {
        Customer.openCartable(root);
        Customer.newRequest(root);
        Customer.toTransferType(root, "IR630120000000000400404001", "1000000", "حسین کریمی");
        Customer.toPayaReview(root, "اجاره");
    }

    @Test
    public void aNewTransferToAnotherBankIsPaidAtOnceWithItsCode() throws Exception {
        openNew();
        // The user alone signs this deposit: the bank offers to pay it now, with a code.
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_instantPayOtp) && Customer.shown(root, R.id.btn_save)));
        Customer.press(root, R.id.btn_instantPayOtp);
        // The code is read only after the press, because the press is what makes the server send
        // it to the user's phone.
        Customer.enterOtp(root, BankServer.lastOtp(ActiveUser.PHONE));
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_inquiry) && "Waiting".equals(rowState())));
        // Once the request is paid at once, it can no longer be saved.
        assertTrue(!Customer.shown(root, R.id.btn_save));
    }

    @Test
    public void aSavedTransferToAnotherBankIsPaidWithItsCodeOnly() throws Exception {
        openNew();
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_save)));
        screen().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign) && Customer.rows(root).contains("حسین کریمی")));
        Customer.press(root, R.id.btn_sign);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_payOtp) && !Customer.shown(root, R.id.btn_pay)));

        // The bank sends a code; a wrong one is refused and the request stays to pay.
        Customer.press(root, R.id.btn_payOtp);
        // The poll waits until a code exists, so the wrong code below is refused as wrong rather
        // than as missing.
        assertTrue(Shell.idleUntil(() -> BankServer.lastOtp(ActiveUser.PHONE) != null));
        Customer.enterOtp(root, "00000");
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("کد یکبار مصرف نادرست است")));
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_payOtp)));

        // A second press asks for a new code, and lastOtp gives the latest one, not the refused
        // one.
        Customer.press(root, R.id.btn_payOtp);
        Customer.enterOtp(root, BankServer.lastOtp(ActiveUser.PHONE));
        // Paid: the transfer waits for the bank's settlement, which an inquiry asks about.
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_inquiry) && "Waiting".equals(rowState())));
        // An inquiry moves the row from Waiting to Paid and brings up the share button.
        screen().findViewById(R.id.btn_inquiry).performClick();
        assertTrue(Shell.idleUntil(() -> "Paid".equals(rowState()) && Customer.shown(root, R.id.btn_share)));
    }

    @Test
    public void aSignatureIsTakenBackAPaidRequestArchivedAndCopiedAndAnotherDeleted() throws Exception {
        Customer.openCartable(root);
        Customer.openRow(root, Customer.READY, "قسط دوم");
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_unsign)));
        Customer.press(root, R.id.btn_unsign);
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("Your signature was taken back") && Customer.shown(root, R.id.btn_sign)));
        assertTrue(!Customer.shown(root, R.id.btn_pay));
        Customer.press(root, R.id.btn_sign);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_pay)));
        Customer.press(root, R.id.btn_pay);
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_archive)));
        Customer.press(root, R.id.btn_archive);
        // The archive button hides itself once the request is archived, which is how the poll
        // tells the archive finished.
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("The request was archived") && !Customer.shown(root, R.id.btn_archive)));
        // A copy of it is a new request to sign, shown in its place.
        screen().findViewById(R.id.btn_clone).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.message(root).contains("A copy of the request was made") && Customer.shown(root, R.id.btn_sign)));

        // Request 900 is deleted from the more actions; the screen closes to the cartable, which no longer lists it.
        Customer.backTo(root, UiResourceIds.cartableContainerFragmentOld);
        Customer.openRow(root, Customer.WAITING, "اجاره آذر");
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign)));
        screen().findViewById(R.id.header_actionButton).performClick();
        Shell.idle();
        Fragment actions = Customer.current(root).getParentFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("FragmentPaymentRequestActions")).findFirst().get();
        RecyclerView rows = actions.requireView().findViewById(R.id.recyclerView);
        // Delete is taken to be the last row of the more-actions sheet. It needs a fingerprint,
        // which the next line supplies before the screen closes.
        Customer.tapRow(rows, rows.getAdapter().getItemCount() - 1);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.cartableContainerFragmentOld));
        // openTab is called again to select the waiting page, step its pager through the scroll
        // frame by frame, and wait for the page to be resumed.
        Customer.openTab(root, Customer.WAITING);
        assertTrue(Shell.idleUntil(() -> Customer.texts(Customer.cartableList(root)).contains("قسط دوم")
                && !Customer.texts(Customer.cartableList(root)).contains("اجاره آذر")));
    }
}

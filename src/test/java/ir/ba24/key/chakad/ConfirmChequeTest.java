package ir.ba24.key.chakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType;
import ir.dradevo.kilid.model.InquiryKeyValue;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A received digital cheque accepted or rejected, from the cartable's cheque and the inquiry
 * before it: the cheque's details, then the holder's answer, confirmed and authenticated, goes to
 * the bank, which takes one answer per cheque (a second, from the inquiry the answer goes back to,
 * is refused). An unknown cheque's inquiry is opened by its destination: no screen leads there.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmChequeTest {
    private static final String CHEQUE = "7654320000000019"; // the seed's cheque the user holds, not yet accepted
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Cartable.open();
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theAcceptedChequeIsAnsweredAndTheScreenCloses() throws Exception {
        open();
        assertTrue(Device.texts(root.findViewById(R.id.cheque_sayyad_id)).contains(CHEQUE));
        Dialog done = answer(R.id.pay_accept_button);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cheque_confirmation_successful_message)));
        done.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        assertNotEquals(R.id.confirmChequeFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    @Test
    public void aRejectedChequeCannotBeAcceptedAfterwards() throws Exception {
        open();
        Dialog done = answer(R.id.pay_reject_button);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cheque_rejection_successful_message)));
        done.findViewById(android.R.id.button1).performClick();
        Shell.idle();

        assertEquals(R.id.chakadInquiryFragment, Shell.nav(root).getCurrentDestination().getId());
        assertTrue(Shell.idleUntil(() -> Cartable.details(root).contains(new InquiryKeyValue("وضعیت", "REJECTED", null, null))));
        Cartable.tap(root.findViewById(R.id.action_button));
        Cartable.confirmAndSign(root, R.id.pay_accept_button);
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("در انتظار تأیید شما نیست")));
        assertEquals(R.id.confirmChequeFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** The cartable's cheque, its answer's inquiry, then on to the answer. */
    private void open() {
        RecyclerView details = Cartable.inquiry(root, CHEQUE, InquiryType.Confirm);
        assertEquals(6, details.getAdapter().getItemCount()); // the bank's details of the cheque
        assertTrue(Device.texts(details).contains("مبلغ"));
        root.findViewById(R.id.action_button).performClick();
        Shell.idle();
    }

    /** The cartable lists only the bank's cheques, and no other screen leads to this inquiry: opened by its destination. */
    @Test
    public void anUnknownChequeShowsTheBanksAnswer() {
        Bundle args = new Bundle();
        args.putString("chequeId", "1111110000000011");
        args.putString("sayadId", "1111110000000011");
        args.putSerializable("inquiryType", InquiryType.Confirm);
        Shell.nav(root).navigate(R.id.chakadInquiryFragment, args);
        Shell.idle();
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("چکی با این شناسه صیادی ثبت نشده است")));
        assertEquals(R.id.chakadInquiryFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** Taps the answer, confirms it and authenticates; returns the bank's success dialog. */
    private Dialog answer(int button) throws Exception {
        return Device.awaitDialog(Cartable.confirmAndSign(root, button));
    }
}

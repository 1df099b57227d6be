package ir.ba24.key.chakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.ActiveUser;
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
 * A received digital cheque returned, from the cartable's cheque once the user accepted it and
 * the inquiry before it: the reason, confirmed and authenticated, goes to the bank, which gives the
 * cheque back to its issuer (the inquiry, back on screen, tells it); for a cheque of 10,000,000 rials
 * or more the bank asks for the one-time code it sends. The inquiry's transfer leads to the same
 * return screen. The seed's only cheque under that amount is deposited, which the cartable offers no
 * return for: its return opens the inquiry by its destination.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnChequeTest {
    private static final String HELD = "7654320000000035"; // accepted, deposited and held by the user, 8,000,000 rials
    private static final String LARGE = "7654320000000019"; // held by the user, 30,000,000 rials, waiting for the acceptance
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
    public void aReturnedChequeGoesBackToItsIssuer() throws Exception {
        Bundle args = new Bundle();
        args.putString("chequeId", HELD);
        args.putString("sayadId", HELD);
        args.putSerializable("inquiryType", InquiryType.Return);
        Shell.nav(root).navigate(R.id.chakadInquiryFragment, args);
        Shell.idle();
        Cartable.tap(root.findViewById(R.id.action_button));
        assertTrue(Device.texts(root.findViewById(R.id.n)).contains(HELD));
        root.findViewById(R.id.d).performClick();
        assertEquals(root.getString(R.string.cheque_change_return_reason_error), String.valueOf(((TextInputLayout) root.findViewById(R.id.l)).getError()));

        Dialog done = Device.awaitDialog(confirm());
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cartable_cheque_return_request_registered)));
        done.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        assertTrue(returned());
    }

    @Test
    public void aLargeChequesTransferIsConfirmedWithTheCodeSent() throws Exception {
        open(InquiryType.Transfer);
        Dialog sheet = Device.awaitDialog(confirm());
        ((TextView) sheet.findViewById(R.id.otp_input)).setText(BankServer.lastOtp(ActiveUser.PHONE));
        sheet.findViewById(R.id.otp_confirm).performClick();
        Shell.idle();
        Dialog done = Device.awaitDialog(sheet);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cartable_cheque_return_request_registered)));
        done.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        assertTrue(returned());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheChequeStays() throws Exception {
        open(InquiryType.Return);
        Dialog sheet = Device.awaitDialog(confirm());
        ((TextView) sheet.findViewById(R.id.otp_input)).setText("0000".equals(BankServer.lastOtp(ActiveUser.PHONE)) ? "1111" : "0000");
        sheet.findViewById(R.id.otp_confirm).performClick();
        Shell.idle();
        assertEquals("کد یکبار مصرف نادرست است", String.valueOf(((TextView) sheet.findViewById(R.id.otp_input)).getError()));
        assertEquals(R.id.chakadOTPBottomSheet, Shell.nav(root).getCurrentDestination().getId());
    }

    /**
     * The large cheque accepted from the cartable (its answer's inquiry, the answer, back to the
     * cartable), then its operation from the cartable and the inquiry before it.
     */
    private void open(InquiryType type) throws Exception {
        Cartable.inquiry(root, LARGE, InquiryType.Confirm);
        Cartable.tap(root.findViewById(R.id.action_button));
        Cartable.tap(Device.awaitDialog(Cartable.confirmAndSign(root, R.id.pay_accept_button)).findViewById(android.R.id.button1));
        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();
        Cartable.inquiry(root, LARGE, type);
        Cartable.tap(root.findViewById(R.id.action_button));
    }

    /** Gives a reason, confirms it and authenticates; returns the dialog shown before the bank's answer. */
    private Dialog confirm() throws Exception {
        ((TextView) root.findViewById(R.id.k)).setText("کسری موجودی");
        return Cartable.confirmAndSign(root, R.id.d);
    }

    /** The inquiry the return goes back to, asked again, tells the cheque returned, held by its issuer again. */
    private boolean returned() {
        assertEquals(R.id.chakadInquiryFragment, Shell.nav(root).getCurrentDestination().getId());
        return Shell.idleUntil(() -> Cartable.details(root).contains(new InquiryKeyValue("وضعیت", "RETURNED", null, null))
                && Cartable.details(root).contains(new InquiryKeyValue("دارنده", "مریم احمدی", null, null)));
    }
}

package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakActionsInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakReturnInquiryResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Returning a Pichak cheque from the Pichak menu's return tile: the seed's 7654320000000027,
 * 12,000,000 rials, received by the user together with another and accepted, inquired and given
 * back with a reason (no code asked), or its return refused: either way it goes back to its issuer.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakReturnTest {
    private static final String SAYYAD_ID = "7654320000000027";
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Bank.pichakMenu(root);
        Bank.inquire(root, R.string.cartable_cheque_return_operation, SAYYAD_ID);
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakReturnInquiryResultFragment);
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theReturnAsksForAReasonAndShowsTheBanksAnswer() throws Exception {
        Bank.tap(root.findViewById(R.id.primaryButton));
        Dialog reason = Device.awaitDialog(null);
        Bank.tap(reason.findViewById(R.id.btn_return_cheque));
        assertEquals(root.getString(R.string.enter_cheque_return_reason),
                String.valueOf(((TextView) reason.findViewById(R.id.et_return_description)).getError()));
        // The confirmed return: the bank gives the cheque back to its issuer, not to the co-receiver.
        assertTrue(answer(reason).contains("RETURNED"));
        assertTrue(heldByIssuer());
    }

    @Test
    public void aRefusedReturnGoesBackToTheIssuerNotToTheUser() throws Exception {
        Bank.tap(root.findViewById(R.id.secondaryButton));
        assertTrue(answer(Device.awaitDialog(null)).contains("REJECTED"));
        assertTrue(heldByIssuer());
    }

    /** The reason given and sent: the bank's answer, closed back to the inquiry. */
    private String answer(Dialog reason) throws Exception {
        ((TextView) reason.findViewById(R.id.et_return_description)).setText("کسری موجودی");
        Bank.tap(reason.findViewById(R.id.btn_return_cheque));
        Dialog answer = Device.awaitDialog(reason);
        String shown = Device.texts(answer.getWindow().getDecorView());
        Bank.tap(answer.findViewById(android.R.id.button1));
        assertTrue(Bank.current(root) instanceof PichakActionsInquiryFragment);
        return shown;
    }

    /** Inquired again, the cheque is held by its issuer again. */
    private boolean heldByIssuer() {
        Bank.inquire(root);
        return Shell.idleUntil(() -> Bank.current(root) instanceof PichakReturnInquiryResultFragment
                && Device.texts(Bank.current(root).requireView()).contains("دارنده\nمریم احمدی"));
    }
}

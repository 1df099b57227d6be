/*
 * Checks the Pichak confirm flow. Each test starts on the Pichak menu, inquires a cheque through
 * the confirm tile and waits for PichakConfirmFragment. It then taps accept or reject, answers
 * that dialog, and checks the bank's result dialog and the status that a fresh inquiry reads back.
 * The bank keeps each answer, so a second acceptance of the same cheque is refused with the bank's
 * message.
 */
package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServicesMenuFragment;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakConfirmFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pichak actions from the Pichak menu's confirm tile: the actions inquiry of a cheque
 * registered for the user (the seed's 7654320000000019, not yet accepted), then its acceptance or
 * rejection, which the bank keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakActionsTest {
    private static final String SAYYAD_ID = "7654320000000019";
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Bank.pichakMenu(root);
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void anAcceptedChequeIsAcceptedAtTheBankOnce() throws Exception {
        inquire();
        Bank.tap(root.findViewById(R.id.primaryButton));
        Dialog ask = Device.awaitDialog(null);
        Bank.tap(ask.findViewById(R.id.btnAccept));

        Dialog done = Device.awaitDialog(ask);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cheque_accepted)));
        Bank.tap(done.findViewById(R.id.btnConfirm));
        // Closing the result dialog returns to the Pichak menu, which inquire() needs in order to
        // tap the confirm tile again.
        assertTrue(Bank.current(root) instanceof ServicesMenuFragment);

        // Inquired again, the cheque stands accepted, and the bank refuses a second answer.
        inquire();
        assertEquals("ACCEPTED", status());
        Bank.tap(root.findViewById(R.id.primaryButton));
        // The accept dialog opened again is awaited as the one following the earlier result
        // dialog.
        Bank.tap(Device.awaitDialog(done).findViewById(R.id.btnAccept));
        // idleUntil's result is ignored here, and the next line asserts the same text.
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("این چک در انتظار تأیید شما نیست"));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("این چک در انتظار تأیید شما نیست"));
    }

    @Test
    public void aRejectionNeedsItsReason() throws Exception {
        inquire();
        Bank.tap(root.findViewById(R.id.secondaryButton));
        Dialog reason = Device.awaitDialog(null);
        Bank.tap(reason.findViewById(R.id.btnReject));
        // Rejecting with an empty reason sets an error on etReason and leaves the dialog open for
        // the retry below.
        assertEquals(root.getString(R.string.error_change_desc),
                String.valueOf(((TextView) reason.findViewById(R.id.etReason)).getError()));

        ((TextView) reason.findViewById(R.id.etReason)).setText("مبلغ اشتباه است");
        Bank.tap(reason.findViewById(R.id.btnReject));
        Dialog done = Device.awaitDialog(reason);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.cheque_rejected)));
        Bank.tap(done.findViewById(R.id.btnConfirm));

        inquire();
        // The rejection is read back from a fresh inquiry and not only from the result dialog.
        assertEquals("REJECTED", status());
    }

    @Test
    public void aRefusedAcceptanceShowsTheBanksMessageAndNoWaitDialog() throws Exception {
        // The seed's 7654320000000035 is the user's, accepted already: the bank refuses to accept it.
        Bank.inquire(root, R.string.pichak_confirm_service, "7654320000000035");
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakConfirmFragment);
        Bank.tap(root.findViewById(R.id.primaryButton));
        Bank.tap(Device.awaitDialog(null).findViewById(R.id.btnAccept));
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("این چک در انتظار تأیید شما نیست")));
        // After the refusal, no wait dialog may remain on screen.
        assertFalse(Device.waitDialogShowing());
    }

    /** The status row, the result's last. */
    private String status() {
        RecyclerView rows = root.findViewById(R.id.recyclerView);
        // RecyclerView binds only the rows in view, so the list scrolls to its last row before its
        // text is read.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Shell.idle();
        // The last line of the list's text is taken as the status value. This holds only while the
        // status row is last and its value is the last text in that row.
        String[] shown = Device.texts(rows).split("\n");
        return shown[shown.length - 1];
    }

    /** The confirm tile, the Sayyad id (the user himself as the receiver), inquire: the cheque's rows. */
    private void inquire() {
        Bank.inquire(root, R.string.pichak_confirm_service, SAYYAD_ID);
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakConfirmFragment);
        // The rows must show the inquired Sayyad id, so the screen is showing this cheque and not
        // a stale one.
        assertTrue(Device.texts(root.findViewById(R.id.recyclerView)).contains(SAYYAD_ID));
    }
}

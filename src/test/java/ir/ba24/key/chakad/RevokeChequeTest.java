package ir.ba24.key.chakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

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
import org.robolectric.annotation.Config;

/**
 * An issued digital cheque revoked, from the cartable's revoke and the inquiry before it: the
 * cheque and its holders, then the revoke, confirmed and signed, goes to the bank, which revokes only
 * the issuer's cheques; the cartable, opened again, tells it revoked. The refusal opens the inquiry by
 * its destination: the cartable offers a revoke only for the user's own cheques.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the cartable's four cheques on screen
public class RevokeChequeTest {
    private static final String CHEQUE = "1234550000000021"; // the seed's cheque the user issued to 0023456787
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
    public void theIssuedChequeIsRevokedFromTheCartable() throws Exception {
        assertTrue(Shell.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.cartable_list)).getAdapter().getItemCount() == 4));
        Cartable.inquiry(root, CHEQUE, InquiryType.Revoke);
        Cartable.tap(root.findViewById(R.id.action_button));
        assertTrue(Device.texts(root.findViewById(R.id.sheetNumberValue)).contains(CHEQUE));
        assertTrue(Device.texts(root.findViewById(R.id.holdersLayout)).contains("0023456787"));
        Dialog done = Device.awaitDialog(revoke());
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.dialog_revoke_success_message)));
        Cartable.tap(done.findViewById(android.R.id.button1)); // back to the cartable

        RecyclerView cartable = root.findViewById(R.id.cartable_list);
        assertTrue(Shell.idleUntil(() -> cartable.getAdapter().getItemCount() == 4)); // the cheque stays, revoked
        assertTrue(Device.texts(Cartable.row(cartable, CHEQUE)).contains(root.getString(R.string.cartable_status_voided)));
        Cartable.inquiry(root, CHEQUE, InquiryType.Inquire);
        assertTrue(Cartable.details(root).contains(new InquiryKeyValue("وضعیت", "REVOKED", null, null))); // the bank's state of the cheque
    }

    @Test
    public void aChequeTheUserDidNotIssueIsNotRevoked() throws Exception {
        open("7654320000000019"); // held by the user, issued by 0023456787
        revoke();
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("تنها صادرکننده می‌تواند چک را ابطال کند")));
        assertEquals(R.id.chequeRevokeFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** The inquiry for a revoke (the cheque's serial as the revoke sends it), then on to the revoke. */
    private void open(String cheque) {
        Bundle args = new Bundle();
        args.putString("chequeId", cheque);
        args.putString("sayadId", cheque);
        args.putString("returnSerial", cheque.substring(6));
        args.putSerializable("inquiryType", InquiryType.Revoke);
        Shell.nav(root).navigate(R.id.chakadInquiryFragment, args);
        Shell.idle();
        RecyclerView details = root.findViewById(R.id.recycler_view);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY); // on screen, values too
        details.measure(width, 0);
        details.layout(0, 0, 300, 1920);
        assertTrue(Device.texts(details).contains("مبلغ"));
        root.findViewById(R.id.action_button).performClick();
        Shell.idle();
        assertEquals(R.id.chequeRevokeFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** Taps revoke, confirms it and signs; returns the confirmation dialog. */
    private Dialog revoke() throws Exception {
        return Cartable.confirmAndSign(root, R.id.revokeButton);
    }
}

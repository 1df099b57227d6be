package ir.ba24.key.cheque;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.cards.Compose;
import ir.dradevo.kilid.cheque.pichak.reveiver.ChequeReceiverFragment;
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterFragment;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.PaymentRequestDetailsFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakTransferInquiryResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Transferring a Pichak cheque from the Pichak menu's transfer tile: the seed's
 * 7654320000000027, accepted and held by the user, inquired; its new receiver, amount, date and
 * description on the register screen, handed to a payment request of the user's deposit, which
 * the user saves, signs and pays: the bank moves the cheque on to the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakTransferTest {
    private static final String SAYYAD_ID = "7654320000000027";
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Bank.accounts(root);
        Bank.pichakMenu(root);
        Bank.inquire(root, R.string.pichak_transfer_service, SAYYAD_ID);
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakTransferInquiryResultFragment);
    }

    @After
    public void tearDown() {
        root.finish();
        Compose.idle();
        Bank.end();
    }

    @Test
    public void theChequeIsTransferredByAPaymentRequestOfTheHoldersDeposit() throws Exception {
        Bank.tap(root.findViewById(R.id.primaryButton));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterFragment);
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Compose.type(root, 0, "12000000");
        Compose.idle();
        ShadowChoreographer.setPaused(false);
        // The date field is filled by its picker (PichakRegisterTest turns it).
        ((DateTextInput) root.findViewById(R.id.dateExpire)).getDateEditText().setText("1404/06/15");
        ((TextView) root.findViewById(R.id.etDescription)).setText("انتقال");
        addReceiver("0023456787");

        Bank.tap(root.findViewById(R.id.btnSubmit));
        // The request of the user's deposit holding the cheque: saved, signed and paid.
        Shell.idleUntil(() -> Bank.current(root) instanceof PaymentRequestDetailsFragment && shown(R.id.btn_save));
        Bank.tap(root.findViewById(R.id.btn_save));
        press(R.id.btn_sign);
        press(R.id.btn_pay);

        // The bank moved the cheque on: inquired again, the receiver holds it.
        // Back past the request, the inquiry's result and the inquiry, to the Pichak menu.
        for (int i = 0; i < 3; i++) {
            root.getOnBackPressedDispatcher().onBackPressed();
            Shell.idle();
        }
        Bank.inquire(root, R.string.pichak_transfer_service, SAYYAD_ID);
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakTransferInquiryResultFragment);
        String shown = Device.texts(root.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("مریم احمدی") && shown.contains("TRANSFERRED"));
    }

    private boolean shown(int button) {
        View view = Bank.current(root).requireView().findViewById(button);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** An action of the request's bar, confirmed with the fingerprint. */
    private void press(int button) {
        Shell.idleUntil(() -> shown(button));
        Bank.tap(Bank.current(root).requireView().findViewById(button));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    /** The receiver screen: an Iranian person, the national id typed (looked up at the bank), add. */
    private void addReceiver(String nid) {
        Bank.tap(root.findViewById(R.id.btnAddReceiver));
        Shell.idleUntil(() -> Bank.current(root) instanceof ChequeReceiverFragment);
        Fragment screen = Bank.current(root);
        Bank.tap(screen.requireView().findViewById(R.id.click_view));
        Fragment sheet = screen.getChildFragmentManager().getFragments().get(0);
        Bank.tapRow(sheet.requireView().findViewById(R.id.recycler_view), root.getString(R.string.customer_type_iranian_personal));
        ((TextView) root.findViewById(R.id.etNid)).setText(nid);
        Shell.idleUntil(() -> root.findViewById(R.id.btnSubmit).isEnabled());
        Bank.tap(root.findViewById(R.id.btnSubmit));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterFragment);
    }
}

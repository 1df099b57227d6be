package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChequeReceiverNameDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChequeReceiver;

/**
 * The receiver-name dialog of the Pichak inquiries: the screens that open it (the Pichak inquiry
 * and actions inquiry) lock their receiver button for a user who signs for no one else, as the
 * seed's user, so it is shown over the main shell as they show it; the receiver picked goes back
 * to them under the dialog's request key.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverNameDialogTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void thePickedReceiverGoesBackToTheScreenThatAsked() {
        AtomicReference<ChequeReceiver> picked = new AtomicReference<>();
        root.getSupportFragmentManager().setFragmentResultListener("ChequeReceiverNameDialogFragmentRequest", root,
                (key, result) -> picked.set(ChequeReceiverNameDialogFragment.Factory.getResult(result)));
        ChequeReceiverNameDialogFragment dialog = ChequeReceiverNameDialogFragment.Factory.createInstance(Arrays.asList(
                new ChequeReceiver("علی رضایی", "1001"), new ChequeReceiver("مریم احمدی", "1002")), R.string.field_sayyad_nid);
        dialog.show(root.getSupportFragmentManager(), null);
        Shell.idle();

        RecyclerView list = dialog.requireView().findViewById(R.id.chequeVerifierList);
        String shown = Device.texts(list);
        assertTrue(shown, shown.contains("مریم احمدی") && shown.contains("1002"));
        Bank.tap(list.getChildAt(1));

        assertEquals(new ChequeReceiver("مریم احمدی", "1002"), picked.get());
        assertFalse(dialog.isAdded());
    }
}

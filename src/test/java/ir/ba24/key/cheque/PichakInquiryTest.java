package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakInquiryResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Pichak cheque inquiry from the services page's cheque tile, the cheque services' inquiry
 * row and the cheque inquiry menu's Sayyad row: the user, who signs for no one else, inquires a
 * cheque he holds (the seed's 7654320000000019) as its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakInquiryTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Shell.tapTile(root, "TARGET_PICHAK");
        Bank.tapRow(root.findViewById(R.id.rv_menu_items), root.getString(R.string.pichak_cheque_inquiry));
        Shell.idleUntil(() -> Device.texts(root.findViewById(R.id.rv_menu_items)).contains(root.getString(R.string.sayyad_inquiry)));
        Bank.tapRow(root.findViewById(R.id.rv_menu_items), root.getString(R.string.sayyad_inquiry));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakInquiryFragment);
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void aHeldChequeIsInquiredAndItsDataShown() {
        // Signing for no one else, the user is the one choice, set and locked.
        assertFalse(root.findViewById(R.id.btnChequeReceiverName).isEnabled());
        Bank.tap(root.findViewById(R.id.rb_receiver_inquiry));
        ((TextView) root.findViewById(R.id.etSayyad)).setText("7654320000000019");
        Bank.tap(root.findViewById(R.id.btnInquire));

        Shell.idleUntil(() -> Bank.current(root) instanceof PichakInquiryResultFragment);
        String shown = Device.texts(root.getWindow().getDecorView());
        assertTrue(shown, shown.contains(root.getString(R.string.pichak_inquiry_receiver_title))
                && shown.contains("7654320000000019") && shown.contains("REGISTERED"));

        // Its button goes back past the inquiry.
        Bank.tap(root.findViewById(R.id.primaryButton));
        assertFalse(Bank.current(root) instanceof PichakInquiryFragment);
    }

    @Test
    public void aFullIdIsAskedForAndAnUnknownChequeIsRefused() {
        ((TextView) root.findViewById(R.id.etSayyad)).setText("111122223333444");
        Shell.idle();
        assertFalse(root.findViewById(R.id.btnInquire).isEnabled());

        ((TextView) root.findViewById(R.id.etSayyad)).setText("1111222233334444");
        Bank.tap(root.findViewById(R.id.btnInquire));
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("چکی با این شناسه صیادی ثبت نشده است"));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("چکی با این شناسه صیادی ثبت نشده است"));
        assertEquals(PichakInquiryFragment.class, Bank.current(root).getClass());
    }
}

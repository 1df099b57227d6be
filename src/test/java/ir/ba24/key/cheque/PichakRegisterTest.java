package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavDeepLinkRequest;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.pichak.registercheque.inquiry.PichakRegisterInquiryFragment;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering a Pichak cheque (J29) from the older Pichak menu (the Sayyad group's Pichak tile): the
 * register-cheque inquiry of a sheet of the user's chequebook (the seed's book 5001 of 0100101001),
 * drawn on the current account picked first.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakRegisterTest {
    private static final String SHEET = "1234560000000011";
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Shell.nav(root).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse(
                "app://deeplink.example/service_menu_fragment?SERVICE_CHEQUE_KEY=Sayyad")).build());
        Shell.idle();
        tapRow(root.findViewById(R.id.rv_menu_items), root.getString(R.string.pichak_service));
        assertTrue(Bank.current(root) instanceof PichakFragment);
        Bank.tap(root.findViewById(R.id.submissionTextView));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterInquiryFragment);
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void aSheetOfThePickedAccountIsInquiredBeforeItIsRegistered() {
        inquire("0100101001", SHEET);
        Shell.idleUntil(() -> Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده"));
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده"));
    }

    @Test
    public void theInquiryWaitsForAnAccountAndSixteenDigitsAndAnUnknownIdIsRefused() {
        ((TextView) root.findViewById(R.id.etSayyad)).setText(SHEET);
        assertFalse(root.findViewById(R.id.btnInquiry).isEnabled());

        inquire("0100101001", "123456000000001");
        assertFalse(root.findViewById(R.id.btnInquiry).isEnabled());

        ((TextView) root.findViewById(R.id.etSayyad)).setText("1234569999999999");
        Bank.tap(root.findViewById(R.id.btnInquiry));
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("شناسه صیادی یافت نشد"));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("شناسه صیادی یافت نشد"));
        assertEquals("جاری - 0100101001", ((TextView) root.findViewById(R.id.etAccount)).getText().toString());
    }

    /** Picks the account in the selection sheet, types the id and inquires when the screen lets it. */
    private void inquire(String account, String sayyadId) {
        Bank.tap(root.findViewById(R.id.etAccount));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tapRow(sheet.findViewById(R.id.recycler_view), account);
        ((TextView) root.findViewById(R.id.etSayyad)).setText(sayyadId);
        if (root.findViewById(R.id.btnInquiry).isEnabled()) {
            Bank.tap(root.findViewById(R.id.btnInquiry));
        }
    }

    private static void tapRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                Bank.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Device.texts(list));
    }
}

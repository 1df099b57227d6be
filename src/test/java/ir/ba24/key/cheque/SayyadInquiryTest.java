/*
 * Drives the Sayyad inquiry form opened from the services tile. fill writes the id, date, amount
 * and national id and then idles. Tests then tap inquiry and check one of four outcomes: the
 * result list, field errors raised before any request, the bank's refusal shown on the form
 * itself, or the amount's grouping on a Persian locale. A further test returns a QR scan result
 * through the activity's result to fill the id.
 */
package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.SayyadInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.SayyadInquiryResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Sayyad cheque inquiry, opened by the services page's Sayyad tile. The seed's cheque
 * 7654320000000019 is held by the activated user.
 */
@RunWith(RobolectricTestRunner.class)
public class SayyadInquiryTest {
    /**
     * Package-visible, as fill is, so it can be read from outside this class.
     */
    static final String SAYYAD_ID = "7654320000000019";
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Shell.tapTile(root, "TARGET_SAYYAD");
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void aHolderSeesTheChequesDetailsAndHolders() {
        // 0012345679 is a valid national id: weighted sum 112, remainder 2, so the check digit is
        // 11 − 2 = 9.
        fill(root, SAYYAD_ID, "30000000", "0012345679");
        Bank.tap(root.findViewById(R.id.btnInquiry));

        Shell.idleUntil(() -> Bank.current(root) instanceof SayyadInquiryResultFragment);
        String shown = Device.texts(root.getWindow().getDecorView());
        // The date is the one fill typed, shown back in the result.
        assertTrue(shown, shown.contains(SAYYAD_ID) && shown.contains("1403/06/01"));
        // The holders come last: scrolled to.
        RecyclerView list = root.findViewById(R.id.resultList);
        // The holders section is the last item in the adapter, so the list is scrolled there and
        // idled so that its rows are laid out before their texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Shell.idle();
        shown = Device.texts(list);
        assertTrue(shown, shown.contains("دارندگان") && shown.contains("0012345679"));
    }

    @Test
    public void theIdsAreCheckedBeforeAnythingIsSent() {
        // substring(1) drops the first digit and leaves 15, so the id format error is raised.
        fill(root, SAYYAD_ID.substring(1), "30000000", "0012345679");
        Bank.tap(root.findViewById(R.id.btnInquiry));
        assertEquals(root.getString(R.string.err_invalid_fmt, root.getString(R.string.field_sayyad_code)),
                String.valueOf(((TextInputLayout) root.findViewById(R.id.layoutSayyad)).getError()));

        // The national id ends in 8 where the check digit must be 9, so it fails the format check
        // while the Sayyad id is now valid.
        fill(root, SAYYAD_ID, "30000000", "0012345678");
        Bank.tap(root.findViewById(R.id.btnInquiry));
        assertEquals(root.getString(R.string.err_invalid_fmt, root.getString(R.string.field_ncode)),
                String.valueOf(((TextInputLayout) root.findViewById(R.id.layoutNid)).getError()));
        // Still on the form after both errors, which shows that no request went out.
        assertTrue(Bank.current(root) instanceof SayyadInquiryFragment);
    }

    @Test
    public void aScannedQrCodeFillsTheSayyadId() {
        // The Sayyad field's start icon launches a scanner for a result; the result sent back is
        // in the SCAN_RESULT extra.
        Bank.tap(root.findViewById(com.google.android.material.R.id.text_input_start_icon));
        Intent scan = shadowOf(root).getNextStartedActivityForResult().intent;
        // The scanned text holds the id in a SAYAD field followed by a SERIAL field, and only the
        // id is expected in the input, with no error left on the field.
        shadowOf(root).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SAYAD:" + SAYYAD_ID + ";SERIAL:7"));
        Shell.idle();
        assertEquals(SAYYAD_ID, ((TextView) root.findViewById(R.id.etSayyad)).getText().toString());
        assertNull(((TextInputLayout) root.findViewById(R.id.layoutSayyad)).getError());
    }

    @Test
    public void theBankAnswersOnlyTheChequesHolder() {
        // The issuer (0023456787) is no holder of the cheque.
        fill(root, SAYYAD_ID, "30000000", "0023456787");
        Bank.tap(root.findViewById(R.id.btnInquiry));

        // 0023456787 is a valid national id, so the form's check passes and the bank is the one
        // refusing, with its message shown over the form that stays current.
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("دارنده این چک نیست"));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("دارنده این چک نیست"));
        assertTrue(Bank.current(root) instanceof SayyadInquiryFragment);
    }

    /** On a phone set to Persian the amount is still grouped with commas as it is typed. */
    @Test
    @Config(qualifiers = "fa")
    public void onAPersianPhoneTheAmountIsGroupedWithCommas() {
        fill(root, SAYYAD_ID, "30000000", "0012345679");
        // Under the fa qualifier the grouping still uses ASCII commas every three digits, as in
        // 30,000,000.
        assertEquals("30,000,000", ((TextView) root.findViewById(R.id.et_amount_number)).getText().toString());
    }

    /**
     * Writes all four fields directly, the date as text instead of through its picker, and idles
     * once so the fields' formatting runs before the caller reads or taps.
     */
    static void fill(RootActivity root, String sayyadId, String amount, String nid) {
        ((TextView) root.findViewById(R.id.etSayyad)).setText(sayyadId);
        // The date field is filled by its picker.
        ((DateTextInput) root.findViewById(R.id.dateInput)).getDateEditText().setText("1403/06/01");
        ((TextView) root.findViewById(R.id.et_amount_number)).setText(amount);
        ((TextView) root.findViewById(R.id.etNid)).setText(nid);
        Shell.idle();
    }
}

/*
 * Opens the IBAN inquiry from the services page's tile on the shell Bank.shell prepares, and
 * drives its two pages. The first page looks up an owner by IBAN or deposit number, and the other
 * looks up a customer's deposits by national id, id card number and birth date. Malformed input is
 * refused on the screen with a field error, while well-formed input goes to the bank, whose
 * refusal shows as text. shown() reads every text in the window, and it also serves as the
 * assertion message.
 */
package ir.ba24.key.iban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.cheque.Bank;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IBAN inquiry, opened by the services page's IBAN tile.
 * Seed: the activated user's deposit 0100101001, Maryam Ahmadi's 0200202001, Sara Mohammadi's
 * account at Bank Mellat (IR160120000000001234567890).
 */
@RunWith(RobolectricTestRunner.class)
public class IbanInquiryTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        // Bank.shell sets up the device, the bank and the shell, and Bank.end in tearDown undoes
        // it.
        root = Bank.shell();
        Shell.tapTile(root, "TARGET_IBAN");
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theOwnerIsFoundByIbanByDepositNumberAndByNationalId() {
        // Twenty-four digits without the IR prefix are accepted, and the result shows the IBAN
        // with IR added.
        search("160120000000001234567890");
        assertTrue(shown(), shown().contains("سارا محمدی") && shown().contains("IR160120000000001234567890"));
        // The bank stands below, under the screen's fold.
        assertEquals("بانک ملت", ((TextView) root.findViewById(R.id.btnBank)).getText().toString());

        // A deposit number is also accepted, and the owner and that deposit's IBAN are shown.
        search("0200202001");
        assertTrue(shown(), shown().contains("مریم احمدی") && shown().contains("IR090700000000000200202001"));
        // Typed with its IR, the IBAN is sent once with it.
        search("IR160120000000001234567890");
        assertTrue(shown(), shown().contains("سارا محمدی"));

        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        // Page 0 of the pager is the national id form.
        byNid(ActiveUser.NID, "1234", "1370/01/15");
        assertTrue(shown(), shown().contains(root.getString(R.string.nid_deposits_holder, ActiveUser.NID))
                && shown().contains("0100101001") && shown().contains("IR740700000000000100101002"));
    }

    @Test
    public void onlyAnIbanOrADepositNumberIsSentAndAnUnknownOneIsRefused() {
        // Five digits, sixteen digits, and IR followed by only twenty-two digits are all refused
        // on the screen. The result area stays INVISIBLE, meaning nothing was sent.
        for (String wrong : new String[]{"12345", "6037991234567893", "IR1601200000000012345678"}) {
            search(wrong);
            assertEquals(root.getString(R.string.invalid_input), String.valueOf(((TextView) root.findViewById(R.id.etNumber)).getError()));
            assertEquals(View.INVISIBLE, root.findViewById(R.id.resultHolder).getVisibility());
        }
        // A well-formed IBAN the bank does not know is sent, and the bank's refusal leaves the
        // result area GONE instead of INVISIBLE.
        search("990120000000001234567890");
        assertTrue(shown(), Shell.idleUntil(() -> shown().contains("سپرده یا شبا یافت نشد")));
        assertEquals(View.GONE, root.findViewById(R.id.resultHolder).getVisibility());
    }

    @Test
    public void theNationalIdIdCardAndBirthDateAreCheckedAndAStrangerIsRefused() {
        // A national id that is not accepted is refused on its field before any request.
        byNid("0012345678", "1234", "1370/01/15");
        assertEquals(root.getString(R.string.invalid_nid), String.valueOf(((TextView) root.findViewById(R.id.nid_et)).getError()));
        byNid(ActiveUser.NID, "", "1370/01/15");
        assertEquals(root.getString(R.string.enter_id_card_number), String.valueOf(((TextView) root.findViewById(R.id.id_card_et)).getError()));

        // The bank knows the id, but not with this id card number.
        byNid(ActiveUser.NID, "9999", "1370/01/15");
        assertTrue(shown(), Shell.idleUntil(() -> shown().contains("اطلاعات مشتری مطابقت ندارد")));
        assertEquals(View.GONE, root.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void aTenDigitIdCardNumberIsTheNationalIdOfOneBornFrom1368() {
        ((DateTextInput) root.findViewById(R.id.date_holder)).getDateEditText().setText("1370/01/15");
        // With the birth date already set, moving focus from the id card field to the national id
        // field fills the national id with the same ten digits.
        TextView idCard = root.findViewById(R.id.id_card_et);
        idCard.setText(ActiveUser.NID);
        idCard.requestFocus();
        root.findViewById(R.id.nid_et).requestFocus();
        assertEquals(ActiveUser.NID, ((TextView) root.findViewById(R.id.nid_et)).getText().toString());
    }

    private void search(String number) {
        ((TextView) root.findViewById(R.id.etNumber)).setText(number);
        root.findViewById(R.id.btnSearch).performClick();
        // The search's answer comes from the bank, so the screen is idled after the click.
        Shell.idle();
    }

    private void byNid(String nid, String idCard, String birthDate) {
        ((TextView) root.findViewById(R.id.nid_et)).setText(nid);
        ((TextView) root.findViewById(R.id.id_card_et)).setText(idCard);
        ((DateTextInput) root.findViewById(R.id.date_holder)).getDateEditText().setText(birthDate);
        root.findViewById(R.id.done).performClick();
        Shell.idle();
    }

    private String shown() {
        // All texts in the window, including dialogs and parts below the fold.
        return Device.texts(root.getWindow().getDecorView());
    }
}

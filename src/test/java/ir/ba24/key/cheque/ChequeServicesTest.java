/*
 * Runs the cheque services screens under Robolectric against the bank server that Bank.shell
 * starts, each test beginning on the cheque tile's menu. Screens are reached by tapping menu rows
 * with Bank.tapRow. The account comes from the selection sheet and the dates from the picker
 * dialog. After each action a test waits with Shell.idleUntil for the current fragment or shown
 * text, then asserts. Bank.end in tearDown stops the server, resets the user and stops Koin, so
 * the next setUp starts its own.
 */
package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.presentation.ui.fragment.AccountSelectionFragment;
import ir.dradevo.kilid.presentation.ui.fragment.cheque.DepositedChequesFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.SayyadInquiryFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.SayyadInquiryResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Cheque services, opened by the services page's cheque tile: the transferred cheques of an
 * account picked with a date range, cheque reminders, and the cheque inquiry menu's validation row,
 * which opens the Sayyad inquiry. The seed's cheques 7654320000000027 (deposited 1403/05/20) and
 * 7654320000000035 (1403/07/10) were deposited to the user's 0100101001.
 */
@RunWith(RobolectricTestRunner.class)
public class ChequeServicesTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        // Bank.accounts waits until the AccountStore holds the bank's accounts; without it the
        // account pickers below may have no rows to tap.
        Bank.accounts(root);
        Shell.tapTile(root, "TARGET_PICHAK");
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theTransferredChequesOfThePickedAccountAreListed() {
        openTile(R.string.cheque_transferred_title);
        pickAccount();
        // The range runs from 1403/06/01 to 1403/12/01, so 7654320000000035 (1403/07/10) falls
        // inside it and 7654320000000027 (1403/05/20) falls before it.
        pickDate(R.id.from_date, 1403, 6, 1);
        pickDate(R.id.to_date, 1403, 12, 1);
        Bank.tap(root.findViewById(R.id.submit_button));

        // The boolean result is not asserted here; the assertion below checks the shown text
        // itself.
        Shell.idleUntil(() -> Bank.current(root) instanceof DepositedChequesFragment
                && Device.texts(root.findViewById(R.id.recycler_view)).contains("7654320000000035"));
        // The whole window's text is read, so the account, the cheque and its date are all checked
        // in one string that also serves as the failure message.
        String shown = Device.texts(root.getWindow().getDecorView());
        // The list asks the bank for the picked range: the cheque deposited before it is not shown.
        assertTrue(shown, shown.contains("0100101001") && !shown.contains("7654320000000027")
                && shown.contains("1403/07/10"));
    }

    @Test
    public void theAccountAndDatesAreAskedForAndARangeWithoutChequesStays() throws Exception {
        openTile(R.string.cheque_transferred_title);
        // Submitting with no account and no dates picked must leave the screen with field errors
        // and no request.
        Bank.tap(root.findViewById(R.id.submit_button));
        assertEquals("حساب را انتخاب کنید", String.valueOf(((TextInputLayout) root.findViewById(R.id.account_selector)
                .findViewById(R.id.input_layout)).getError()));
        // Only the to_date field's error is asserted, not the from_date field's.
        assertEquals("تاریخ را انتخاب کنید", String.valueOf(((TextInputLayout) root.findViewById(R.id.to_date)).getError()));

        pickAccount();
        // Starting at 1403/08/01, the range lies after both seed deposits (1403/05/20 and
        // 1403/07/10), so the bank returns no cheques and the screen stays on
        // AccountSelectionFragment.
        pickDate(R.id.from_date, 1403, 8, 1);
        pickDate(R.id.to_date, 1403, 12, 1);
        Bank.tap(root.findViewById(R.id.submit_button));
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.transferred_cheque_not_found)));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.transferred_cheque_not_found)));
        assertTrue(Bank.current(root) instanceof AccountSelectionFragment);
    }

    @Test
    public void aReminderKeptForAChequeIsEditedAndSaved() {
        openChequeDetails();
        ((TextView) root.findViewById(R.id.edit_txt_destination_name)).setText("مریم احمدی");
        ((TextView) root.findViewById(R.id.edit_txt_comment)).setText("قسط دوم");
        Bank.tap(root.findViewById(R.id.btn_submit));
        // The test treats the submit button being enabled again as the save having finished, and
        // only then goes back.
        Shell.idleUntil(() -> root.findViewById(R.id.btn_submit).isEnabled());

        // Opened again, the cheque shows what was saved.
        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();
        // Going back returns to the chequebook's cheque list, so the cheque is opened again from
        // the list and not from a kept screen.
        openCheque();
        assertEquals("مریم احمدی", text(R.id.edit_txt_destination_name));
        assertEquals("قسط دوم", text(R.id.edit_txt_comment));
        // The date was never edited, so it must still show the bank's value after the save.
        assertEquals("1403/03/01", text(R.id.txt_date));
    }

    @Test
    public void aReminderWithoutPayeeIsNotSaved() {
        openChequeDetails();
        ((TextView) root.findViewById(R.id.edit_txt_destination_name)).setText("");
        Bank.tap(root.findViewById(R.id.btn_submit));
        // The error is set on the TextInputLayout that wraps the field, not on the EditText.
        assertEquals("نام گیرنده را وارد کنید", String.valueOf(((TextInputLayout) root.findViewById(R.id.txt_layout_destination_name)).getError()));

        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();
        Shell.idle();
        openCheque();
        // The payee shown is the one held before the cleared edit, so the rejected save changed
        // nothing at the bank.
        assertEquals("علی رضایی", text(R.id.edit_txt_destination_name));
    }

    @Test
    public void theChequeInquiryMenusValidationRowOpensTheSayyadInquiry() {
        openTile(R.string.pichak_cheque_inquiry);
        // The inquiry menu loads its rows after the tap, so the validation row is awaited before
        // tapping it.
        Shell.idleUntil(() -> Device.texts(root.findViewById(R.id.rv_menu_items)).contains(root.getString(R.string.cheque_inquiry_validation)));
        openTile(R.string.cheque_inquiry_validation);
        Shell.idleUntil(() -> Bank.current(root) instanceof SayyadInquiryFragment);

        // The holder's inquiry runs there as from the services page's Sayyad tile.
        SayyadInquiryTest.fill(root, SayyadInquiryTest.SAYYAD_ID, "30000000", "0012345679");
        Bank.tap(root.findViewById(R.id.btnInquiry));
        Shell.idleUntil(() -> Bank.current(root) instanceof SayyadInquiryResultFragment);
        String shown = Device.texts(root.getWindow().getDecorView());
        // The result must show both the inquired Sayyad id and the cheque's date.
        assertTrue(shown, shown.contains(SayyadInquiryTest.SAYYAD_ID) && shown.contains("1403/06/01"));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Cheque reminder: the account's chequebook with its cheques' status, its cheques, then cheque 100003. */
    private void openChequeDetails() {
        openTile(R.string.cheque_reminder_title);
        pickAccount();
        Bank.tap(root.findViewById(R.id.submit_button));
        // The chequebook list is ready once a book's status text appears.
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("UNUSED"));
        RecyclerView books = root.findViewById(R.id.rv_cheque_book);
        assertTrue(Device.texts(books), Device.texts(books).contains("100001"));
        Bank.tapRow(books, "100001");
        openCheque();
    }

    private void openCheque() {
        Bank.tapRow(root.findViewById(R.id.recycler_view), "100003");
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("1234560000000013"));
    }

    private void openTile(int title) {
        Bank.tapRow(root.findViewById(R.id.rv_menu_items), root.getString(title));
    }

    private void pickAccount() {
        Fragment screen = Bank.current(root);
        Bank.tap(screen.requireView().findViewById(R.id.click_view));
        // Tapping click_view opens the account sheet as a child fragment of the current screen;
        // the first child fragment is taken as that sheet.
        Fragment sheet = screen.getChildFragmentManager().getFragments().get(0);
        Bank.tapRow(sheet.requireView().findViewById(R.id.recycler_view), "0100101001");
    }

    /** Turns the picker's year, month and day wheels as a user does, then confirms. */
    private void pickDate(int field, int year, int month, int day) {
        Bank.tap(((DateTextInput) root.findViewById(field)).getDateEditText());
        // The tap above has just opened the picker, so the latest dialog is taken to be that
        // picker.
        Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // collect walks the views depth-first, parents before children, so the NumberPickers are
        // met in layout order.
        collect(picker.getWindow().getDecorView(), views);
        int[] values = {year, month, day};
        // The wheels receive year, month and day in the order they are met. A fourth NumberPicker
        // would throw ArrayIndexOutOfBoundsException.
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                NumberPicker numbers = (NumberPicker) view;
                int old = numbers.getValue();
                numbers.setValue(values[wheel++]);
                // NumberPicker.setValue does not notify its listener, so the change is passed to
                // the listener by hand with the old and new values, as a user's scroll would.
                shadowOf(numbers).getOnValueChangeListener().onValueChange(numbers, old, numbers.getValue());
            }
        }
        for (View view : views) {
            // Every button whose text equals the confirm label is tapped; contentEquals compares
            // the literal with the CharSequence that getText returns.
            if (view instanceof android.widget.Button && "تأیید".contentEquals(((android.widget.Button) view).getText())) {
                Bank.tap(view);
            }
        }
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Drives the Pichak register flow under Robolectric from the register-cheque inquiry screen that
 * setUp opens. inquire picks an account in its sheet and types a Sayyad id, and each outcome is
 * read from the latest dialog or from the screen's texts. openRegister builds on inquire: it
 * accepts the sheet and fills the register screen's amount, due date and description, and
 * addReceiver then adds a receiver by national id, so tests call them in that order. pickDate uses
 * collect to walk the picker dialog's view tree and turn its wheels. The root activity from setUp
 * is the one shared state, and every step that pauses the Choreographer unpauses it again.
 */
package ir.ba24.key.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.ba24.key.cards.Compose;
import ir.dradevo.kilid.cheque.pichak.reveiver.ChequeReceiverFragment;
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterFragment;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.pichak.registercheque.inquiry.PichakRegisterInquiryFragment;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Registering a Pichak cheque from the Pichak menu's register row (cheque.Bank.pichakMenu): the
 * register-cheque inquiry of a sheet of the user's chequebook (the seed's book 5001 of 0100101001),
 * drawn on the current account picked first; then the cheque registered with its receivers, each
 * looked up at the bank by national id.
 */
@RunWith(RobolectricTestRunner.class)
public class PichakRegisterTest {
    /**
     * Sixteen digits, the length the inquiry button waits for; the same sheet is inquired again
     * after registering or refusing, to read what the bank kept.
     */
    private static final String SHEET = "1234560000000011";
    private RootActivity root;

    /**
     * Every test and helper starts from the register-cheque inquiry fragment, so the setup waits
     * until it is current before returning.
     */
    @Before
    public void setUp() throws Exception {
        root = Bank.shell();
        Bank.pichakMenu(root);
        Bank.tapRow(root.findViewById(R.id.rv_menu_items), root.getString(R.string.pichak_register_service));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterInquiryFragment);
    }

    /**
     * The activity is finished and Compose is idled before Bank.end, the same order
     * PichakTransferTest uses for its Compose amount field.
     */
    @After
    public void tearDown() {
        root.finish();
        Compose.idle();
        Bank.end();
    }

    /**
     * The wait polls the newest dialog until it shows the not-issued status, the same text
     * openRegister waits for before it accepts the sheet.
     */
    @Test
    public void aSheetOfThePickedAccountIsInquiredBeforeItIsRegistered() {
        inquire("0100101001", SHEET);
        Shell.idleUntil(() -> Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده"));
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده"));
    }

    /**
     * Checks the enabling rules in order: an id with no account keeps the button off, then an
     * account with a 15-digit id keeps it off, and only a full id that the bank does not know
     * reaches the server and is refused.
     */
    @Test
    public void theInquiryWaitsForAnAccountAndSixteenDigitsAndAnUnknownIdIsRefused() {
        ((TextView) root.findViewById(R.id.etSayyad)).setText(SHEET);
        assertFalse(root.findViewById(R.id.btnInquiry).isEnabled());

        // "123456000000001" has 15 digits, so the button stays disabled and inquire skips its tap.
        inquire("0100101001", "123456000000001");
        assertFalse(root.findViewById(R.id.btnInquiry).isEnabled());

        ((TextView) root.findViewById(R.id.etSayyad)).setText("1234569999999999");
        Bank.tap(root.findViewById(R.id.btnInquiry));
        Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("شناسه صیادی یافت نشد"));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("شناسه صیادی یافت نشد"));
        // After the refusal the picked account stays in its field, shown as the account type, a
        // dash and the number.
        assertEquals("جاری - 0100101001", ((TextView) root.findViewById(R.id.etAccount)).getText().toString());
    }

    /**
     * One receiver is added to the amount, date and description from openRegister, and the sheet
     * is then inquired again to see what the bank stored.
     */
    @Test
    public void aChequeRegisteredWithItsReceiverIsKeptByTheBank() throws Exception {
        openRegister();
        addReceiver("0023456787");
        // The counter is formatted with "1" added out of a cap of "5", so each receiver added
        // raises the first number.
        assertEquals(root.getString(R.string.receiver_item_counter, "1", "5"),
                ((TextView) root.findViewById(R.id.tvReceiverCounter)).getText().toString());
        Bank.tap(root.findViewById(R.id.btnSubmit));
        Dialog done = Device.awaitDialog(null);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.register_cheque_success_message)));
        // Confirming the success dialog with its positive button returns to the inquiry screen,
        // where the same sheet can be sent again.
        Bank.tap(done.findViewById(android.R.id.button1));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterInquiryFragment);

        // Inquired again, the sheet is the registered cheque: its amount, held by its receiver.
        ((TextView) root.findViewById(R.id.etSayyad)).setText(SHEET);
        Bank.tap(root.findViewById(R.id.btnInquiry));
        // 5000000 is the amount openRegister typed, so the dialog polled here is the registered
        // cheque and not the blank sheet.
        Shell.idleUntil(() -> Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5000000"));
        String shown = Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("5000000") && shown.contains("مریم احمدی"));
    }

    @Test
    public void aReceiverTheBankDoesNotKnowIsRefusedAndTheSheetStaysFree() throws Exception {
        openRegister();
        // 1234567891 passes the national-id check digit (weighted sum 210, remainder 1, so the
        // last digit is 1) but is unknown to the bank, so the hint appears and the name is typed
        // by hand before submitting.
        addReceiver("1234567891");
        assertTrue(root.findViewById(R.id.layoutNidHint).isShown());
        ((TextView) root.findViewById(R.id.etReceiverName)).setText("رضا کریمی");
        Bank.tap(root.findViewById(R.id.btnSubmit));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterFragment);

        // The same receiver again is a duplicate.
        addReceiver("1234567891");
        ((TextView) root.findViewById(R.id.etReceiverName)).setText("رضا کریمی");
        Bank.tap(root.findViewById(R.id.btnSubmit));
        // A duplicate national id keeps the user on the receiver screen, and going back leaves it
        // without adding the receiver a second time.
        assertTrue(Bank.current(root) instanceof ChequeReceiverFragment);
        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();

        // The bank refuses the receiver only at registration, and the error dialog names the
        // national id it could not find.
        Bank.tap(root.findViewById(R.id.btnSubmit));
        Dialog refused = Device.awaitDialog(null);
        assertTrue(Device.texts(refused.getWindow().getDecorView()).contains("1234567891 یافت نشد"));
        Bank.tap(refused.findViewById(android.R.id.button1));
        // Going back to the inquiry screen and sending the sheet again shows whether anything was
        // registered; the not-issued status shows nothing was.
        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();
        ((TextView) root.findViewById(R.id.etSayyad)).setText(SHEET);
        Bank.tap(root.findViewById(R.id.btnInquiry));
        // idleUntil returns whether its condition was met, so the wait itself is the assertion.
        assertTrue(Shell.idleUntil(() -> Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده")));
    }

    /**
     * With a receiver present submit is enabled, and an amount over the seed's limits turns it off
     * until a reason is chosen in the reason sheet.
     */
    @Test
    public void anAmountOverTheBanksLimitWaitsForAReason() throws Exception {
        openRegister();
        addReceiver("0023456787");
        assertTrue(root.findViewById(R.id.btnSubmit).isEnabled());
        // The frame clock is paused only while the Compose field is typed and idled, then
        // released, as openRegister does.
        ShadowChoreographer.setPaused(true);
        Compose.type(root, 0, "200000000"); // over both limits of the seed's chequeReasons
        Compose.idle();
        ShadowChoreographer.setPaused(false);
        assertFalse(root.findViewById(R.id.btnSubmit).isEnabled());

        Fragment screen = Bank.current(root);
        Bank.tap(root.findViewById(R.id.reasonBottomSheet).findViewById(R.id.click_view));
        // The reason sheet is taken as the last child fragment of the register screen, the one the
        // tap on the reason field just added.
        java.util.List<Fragment> sheets = screen.getChildFragmentManager().getFragments();
        Bank.tapRow(sheets.get(sheets.size() - 1).requireView().findViewById(R.id.recycler_view), "خرید کالا");
        assertTrue(root.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** The sheet inquired and accepted: the register screen, with an amount, a due date and a description. */
    private void openRegister() {
        // Accepting the not-issued sheet in its dialog is the only way onward to the register
        // screen.
        inquire("0100101001", SHEET);
        Shell.idleUntil(() -> Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("صادر نشده"));
        Bank.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept_and_continue));
        Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterFragment);
        // The amount is a Compose field: typed with the frame clock running (as in CardToCardTest).
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Compose.type(root, 0, "5000000");
        // getCurrentFocus can be null, so focus is cleared only when a view holds it.
        if (root.getCurrentFocus() != null) {
            root.getCurrentFocus().clearFocus();
        }
        Compose.idle();
        ShadowChoreographer.setPaused(false);
        pickDate(1404, 6, 15);
        ((TextView) root.findViewById(R.id.etDescription)).setText("اجاره");
        // Amount, date and description alone leave submit disabled, because a receiver is still
        // needed; addReceiver adds it.
        assertFalse(root.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** The receiver screen: an Iranian person, the national id typed (looked up at the bank), add. */
    private void addReceiver(String nid) {
        // The receiver type is picked first in the sheet, which is the first child fragment of the
        // receiver screen, and only then is the national id typed.
        Bank.tap(root.findViewById(R.id.btnAddReceiver));
        Shell.idleUntil(() -> Bank.current(root) instanceof ChequeReceiverFragment);
        Fragment screen = Bank.current(root);
        Bank.tap(screen.requireView().findViewById(R.id.click_view));
        Fragment sheet = screen.getChildFragmentManager().getFragments().get(0);
        Bank.tapRow(sheet.requireView().findViewById(R.id.recycler_view), root.getString(R.string.customer_type_iranian_personal));
        ((TextView) root.findViewById(R.id.etNid)).setText(nid);
        // The national id field is read as disabled while the bank looks the id up, so being
        // enabled again marks that the lookup has ended.
        Shell.idleUntil(() -> root.findViewById(R.id.etNid).isEnabled());
        // Submit is tapped here only when the lookup enabled it; for an id the bank does not know,
        // the caller types the name and submits itself.
        if (root.findViewById(R.id.btnSubmit).isEnabled()) {
            Bank.tap(root.findViewById(R.id.btnSubmit));
            Shell.idleUntil(() -> Bank.current(root) instanceof PichakRegisterFragment);
        }
    }

    /** Turns the picker's year, month and day wheels as a user does, then confirms (as ChequeServicesTest). */
    private void pickDate(int year, int month, int day) {
        Bank.tap(((DateTextInput) root.findViewById(R.id.dateExpire)).getDateEditText());
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Values go to the NumberPickers in the order collect finds them, so the first is the
        // year, the second the month and the third the day; a fourth picker would run past the
        // array.
        int[] values = {year, month, day};
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                NumberPicker numbers = (NumberPicker) view;
                int old = numbers.getValue();
                numbers.setValue(values[wheel++]);
                // NumberPicker.setValue does not notify its listener, so the change listener is
                // called by hand with the old and new values, as a user's scroll would.
                shadowOf(numbers).getOnValueChangeListener().onValueChange(numbers, old, numbers.getValue());
            }
        }
        for (View view : views) {
            // The confirm button is found by its label, and any button with that label is tapped.
            if (view instanceof android.widget.Button && "تأیید".contentEquals(((android.widget.Button) view).getText())) {
                Bank.tap(view);
            }
        }
    }

    /**
     * Depth-first, with each parent added before its children, so the list follows the layout's
     * order from top to bottom.
     */
    private static void collect(View view, java.util.List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Picks the account in the selection sheet, types the id and inquires when the screen lets it. */
    private void inquire(String account, String sayyadId) {
        // Tapping the account field opens the selection sheet as the latest dialog, and its row is
        // matched by the account number's text.
        Bank.tap(root.findViewById(R.id.etAccount));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Bank.tapRow(sheet.findViewById(R.id.recycler_view), account);
        ((TextView) root.findViewById(R.id.etSayyad)).setText(sayyadId);
        // The tap is skipped when the button is disabled, so callers can then assert the disabled
        // state.
        if (root.findViewById(R.id.btnInquiry).isEnabled()) {
            Bank.tap(root.findViewById(R.id.btnInquiry));
        }
    }
}

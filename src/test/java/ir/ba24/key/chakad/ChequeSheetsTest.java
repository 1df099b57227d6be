/*
 * Robolectric tests list and issue sheets of the digital chequebook, starting each test from
 * Cartable.activated, a Chakad home with a certificate and an active profile. sheets opens the
 * home's issuable list and waits for its ten seeded sheets. form opens the issuing form of the
 * sheet ending in 011 and returns its fragment. review fills that form with an amount, a date and
 * a receiver the bank knows, then moves on to the confirm screen. The tests check the listing,
 * each field's check, a cheque issued from the reserved book and signed through the biometric
 * prompt, and the error when the home's sheets have no chequebook.
 */
package ir.ba24.key.chakad;

import static ir.ba24.key.chakad.Cartable.row;
import static ir.ba24.key.chakad.Cartable.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen.ChequeIssuingFragment;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/**
 * The digital chequebook's sheets, from the Chakad home once the user has a certificate
 * (CertificateTest's way) and an active profile (ChakadProfileTest's): the active chequebook's
 * issuable sheets, then its issued ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChequeSheetsTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        // The root returned is already on the Chakad home, where the chequebook and sheet buttons
        // are enabled.
        root = Cartable.activated();
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theActiveChequebooksSheetsAreListedIssuableThenIssued() {
        sheets();
        // The toggle's labels carry the counts: ten issuable sheets and none issued yet for the
        // seeded book.
        String texts = Device.texts(root.findViewById(R.id.toggle_button));
        assertTrue(texts, texts.contains("آماده صدور: 10"));
        assertTrue(texts, texts.contains("صادر شده: 0"));
        // An issuable sheet's action offers to issue it.
        View sheet = row(root.findViewById(R.id.chequesheet_recycler_view2), "1234560000000011");
        assertEquals(root.getString(R.string.cheque_sheet_issue), ((TextView) sheet.findViewById(R.id.sheet_action)).getText().toString());

        tap(((android.view.ViewGroup) root.findViewById(R.id.toggle_button)).getChildAt(0)); // the issued side
        // Switching sides swaps which of the two lists is visible; the issued list starts empty.
        assertEquals(View.VISIBLE, root.findViewById(R.id.chequesheet_recycler_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chequesheet_recycler_view2).getVisibility());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.chequesheet_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anIssuableSheetOpensItsFormWhichChecksEachField() {
        sheets();
        // The form shows the sayad id of the sheet it was opened from.
        ChequeIssuingFragment form = form();
        assertEquals("1234560000000011", text(R.id.sheet_sayad_id));

        tap(root.findViewById(R.id.next_button)); // no amount
        // With no amount, next only raises the form's amount error state and stays on the form.
        assertTrue(form.getAmountErrorState().getValue());
        // submitAmount sets the amount on the fragment directly instead of typing it.
        form.submitAmount("5000000");
        tap(root.findViewById(R.id.next_button)); // no date
        DateTextInput date = root.findViewById(R.id.formatted_input);
        // The date check comes after the amount check, so the error appears only once an amount is
        // set.
        assertEquals(root.getString(R.string.cheque_issue_date_error), date.getError().toString());
        date.getDateEditText().setText("1404/12/29"); // as the picker sets it
        ((TextView) root.findViewById(R.id.receiver_input)).setText("0071234561"); // a valid national code, nobody the bank knows
        // Typing the receiver's code starts a bank lookup, whose answer reports the code as
        // unknown on screen.
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("شخصی با این کد ملی یافت نشد")));
        tap(root.findViewById(R.id.next_button));
        // An unknown receiver stops next with the receiver error on the code field.
        assertEquals(root.getString(R.string.cheque_issue_receiver_error), ((TextView) root.findViewById(R.id.receiver_input)).getError().toString());
        ((TextView) root.findViewById(R.id.receiver_input)).setText("0023456787");
        assertTrue(Shell.idleUntil(() -> !text(R.id.receiver_name).isEmpty())); // the bank names the receiver
        // Every check ran without leaving the issuing form.
        assertEquals(R.id.chequeIssuingFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    @Test
    public void aChequeIsIssuedFromTheReservedBookSignedWithTheCertificatesKey() throws Exception {
        // The main looper is moved on by one second because the home's buttons accept one tap a
        // second, and an earlier tap would be dropped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(root.findViewById(R.id.cheque_book_tv)); // the chequebooks' status list
        // Opening the RESERVED book lists its ten sheets, and the screen names the account that
        // book belongs to.
        tap(row(root.findViewById(R.id.chequebook_status_recycler_view), "RESERVED"));
        Shell.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.chequesheet_recycler_view2)).getAdapter().getItemCount() == 10);
        assertEquals("0100101001", text(R.id.current_account_number));
        review();
        // The review screen lists the receiver's national code.
        assertTrue(Device.texts(root.findViewById(R.id.recycler_cheque_collection)).contains("0023456787"));

        // The latest dialog is kept so that awaitDialog returns the result dialog that the signed
        // request brings, not an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Confirming starts the biometric prompt, and its success signs the request with the
        // certificate's key.
        tap(root.findViewById(R.id.button_ok));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        Dialog done = Device.awaitDialog(before);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains(root.getString(R.string.chakad_register_cheque_success_message)));
        tap(done.findViewById(android.R.id.button1));
        // After the success dialog the issued list holds the new cheque and is the visible side.
        assertTrue(Shell.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.chequesheet_recycler_view)).getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.chequesheet_recycler_view).getVisibility()); // the issued sheets now
        // The issuable count drops from 10 to 9 because the sheet ending in 011 was used.
        assertTrue(Device.texts(root.findViewById(R.id.toggle_button)).contains("آماده صدور: 9"));

        tap(row(root.findViewById(R.id.chequesheet_recycler_view), "1234560000000011").findViewById(R.id.sheet_action)); // its details
        // The issued sheet's details come from the bank, so the wait covers both the navigation
        // and the receiver's name appearing.
        assertTrue(Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == R.id.chequeSheetDetailFragment
                && Device.texts(root.findViewById(R.id.recycler_view)).contains("مریم احمدی")));
        // The details also show the amount that was entered.
        assertTrue(Device.texts(root.findViewById(R.id.recycler_view)).contains("5000000"));
    }

    @Test
    public void withoutItsChequebookTheHomesSheetsCannotBeIssued() throws Exception {
        sheets(); // the home names no chequebook, so no deposit
        review();
        tap(root.findViewById(R.id.button_ok));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        // The bank's error is shown and the flow stays on the confirm screen instead of issuing
        // the cheque.
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("شماره حساب وجود ندارد"));
        assertEquals(R.id.chequeIssuingConfirmFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** The home's issuable sheets, listed. */
    private void sheets() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the home's buttons take one tap a second
        tap(root.findViewById(R.id.cheque_request_tv));
        // The list fills only after the bank answers, so the wait is on the adapter's count of
        // ten.
        Shell.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.chequesheet_recycler_view2)).getAdapter().getItemCount() == 10);
    }

    /** The issuing form of the listed sheet ...011. */
    private ChequeIssuingFragment form() {
        // The form is opened from the issuable list, so sheets or a chequebook's list must already
        // be showing that sheet.
        tap(row(root.findViewById(R.id.chequesheet_recycler_view2), "1234560000000011").findViewById(R.id.sheet_action));
        assertTrue(Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == R.id.chequeIssuingFragment));
        // The issuing form is the primary fragment of the activity's NavHostFragment.
        return (ChequeIssuingFragment) ((NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A cheque of 5,000,000 rials on the sheet ...011 to the seed's other customer, up to its review. */
    private void review() {
        // The receiver's name must appear before next, because next refuses a receiver the bank
        // has not yet named.
        ChequeIssuingFragment form = form();
        form.submitAmount("5000000");
        ((DateTextInput) root.findViewById(R.id.formatted_input)).getDateEditText().setText("1404/12/29");
        ((TextView) root.findViewById(R.id.receiver_input)).setText("0023456787");
        Shell.idleUntil(() -> !text(R.id.receiver_name).isEmpty());
        tap(root.findViewById(R.id.next_button));
        // review leaves the flow on the confirm screen, where button_ok starts the signing.
        assertEquals(R.id.chequeIssuingConfirmFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

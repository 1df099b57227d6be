/*
 * Exercises the favourite deposits list from two entry points: a payment order's destination row
 * and the settings' favourites row. add opens the add sheet, picks a destination type, types the
 * destination and submits. That first submit only asks the bank for the owner, whose name fills
 * the name input, and a second submit saves the favourite. Opened from a payment order, a tapped
 * row returns its number to the row; opened from settings, rows are only edited or deleted. The
 * contact test registers a content provider and catches the fragment result in the shared picked
 * field.
 */
package ir.ba24.key.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.atomic.AtomicReference;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.fragment.AddFavoriteDepositBottomSheet;
import ir.dradevo.kilid.presentation.ui.fragment.setting.SettingFragmentDirections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/**
 * Favourite deposits: opened by a payment order's destination row (a row can be picked), a
 * deposit is added after the bank names its owner, then picked, and its number goes back to the
 * row; opened by the settings' favourites row, renamed and deleted after a confirmation, and the
 * owner inquiry's refusals; a contact's number picked for the caller instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDepositTest {
    /**
     * Rebuilt by each setUp after the bank server and the activated customer are ready.
     */
    private Screens screens;
    /**
     * Written by the contact test's fragment result listener and read by its assertion; the atomic
     * reference lets the lambda set it.
     */
    private final AtomicReference<Bundle> picked = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
        screens = Screens.start();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void anAddedDepositIsPickedForThePaymentOrdersDestination() {
        // The key tab's account list, the first account's payment order, its destination row's favourites.
        RecyclerView accounts = screens.root.findViewById(R.id.account_list);
        // The account list fills asynchronously, so the test polls for an adapter with at least
        // one row before acting on row 0.
        assertTrue(Screens.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 0));
        Accounts.action(screens.root, 0, "دستور پرداخت");
        assertTrue(Screens.await(() -> screens.nav().getCurrentDestination().getId() == UiResourceIds.createPaymentRequestFragment));
        // The favourites button lives inside the first destination row, which exists only once
        // destinationRow has laid the list out.
        destinationRow().findViewById(R.id.favorites).performClick();
        Screens.idle();
        assertEquals(UiResourceIds.favoriteDepositFragment, screens.nav().getCurrentDestination().getId());

        AddFavoriteDepositBottomSheet sheet = add(R.id.deposit_radio, "0200202001");
        // The owner's name arrives after the bank answers the first submit, hence the polling
        // before the name is replaced.
        assertTrue(Screens.await(() -> "مریم احمدی".equals(text(sheet, R.id.name_input))));
        ((EditText) sheet.requireView().findViewById(R.id.name_input)).setText("Mother");
        screens.click(sheet, R.id.submit_button);

        assertTrue(Screens.await(() -> list().getAdapter().getItemCount() == 1));
        // Opened from the payment order, tapping a row leaves the list and hands its number back.
        Screens.clickRow(list(), 0);
        // Back on the payment order, the row holds the picked number and asks the bank for its owner.
        assertTrue(Screens.await(() -> screens.nav().getCurrentDestination().getId() == UiResourceIds.createPaymentRequestFragment));
        assertTrue(Screens.await(() -> Device.texts(destinationRow()).contains("مریم احمدی")));
        assertEquals("0200202001", ((EditText) destinationRow().findViewById(R.id.request_destination_deposit)).getText().toString());
    }

    @Test
    public void aFavoriteIsRenamedAndDeletedAfterConfirming() throws Exception {
        fromSettings();
        // IBAN type; the bank answers this number with an owner name, which is saved unchanged.
        AddFavoriteDepositBottomSheet sheet = add(R.id.iban_radio, "IR630120000000000400404001");
        assertTrue(Screens.await(() -> "حسین کریمی".equals(text(sheet, R.id.name_input))));
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> list().getAdapter().getItemCount() == 1));
        // Opened from settings, a row is not picked: the list stays.
        Screens.clickRow(list(), 0);
        assertEquals(UiResourceIds.favoriteDepositFragment, screens.nav().getCurrentDestination().getId());

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_edit).performClick();
        Screens.idle();
        // The edit button reopens the same sheet class, found among the host's child fragments.
        AddFavoriteDepositBottomSheet edit = screens.shown(AddFavoriteDepositBottomSheet.class);
        // While editing, the destination field is disabled, so only the name can change.
        assertFalse(edit.requireView().findViewById(R.id.destination_input).isEnabled());
        ((EditText) edit.requireView().findViewById(R.id.name_input)).setText("Hossein");
        screens.click(edit, R.id.submit_button);
        assertTrue(Screens.await(() -> screens.shows("Hossein")));

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_delete).performClick();
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(Screens.await(() -> list().getAdapter().getItemCount() == 0));
    }

    @Test
    public void theOwnerInquiryRefusesAnUnknownDestinationAndATakenOne() throws Exception {
        fromSettings();
        // An empty destination fails in the sheet itself, setting an error on the destination
        // layout.
        AddFavoriteDepositBottomSheet sheet = add(R.id.card_radio, "");
        assertTrue(((TextInputLayout) sheet.requireView()
                .findViewById(R.id.destination_layout)).getError().toString().contains("Enter the destination"));

        ((EditText) sheet.requireView().findViewById(R.id.destination_input)).setText("6104330000000000");
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> shows(sheet, "کارت یافت نشد")));
        assertFalse(sheet.requireView().findViewById(R.id.name_input).isEnabled());

        ((EditText) sheet.requireView().findViewById(R.id.destination_input)).setText("6104330000345671");
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> "حسین کریمی".equals(text(sheet, R.id.name_input))));
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> list().getAdapter().getItemCount() == 1));

        // The same card again passes the owner inquiry, but saving is refused because that
        // destination is already stored.
        AddFavoriteDepositBottomSheet again = add(R.id.card_radio, "6104330000345671");
        assertTrue(Screens.await(() -> "حسین کریمی".equals(text(again, R.id.name_input))));
        screens.click(again, R.id.submit_button);
        assertTrue(Screens.await(() -> shows(again, "این مقصد پیش‌تر ذخیره شده است")));
    }

    /** A destination changed after the bank named its owner is asked again, and is saved as its digits. */
    @Test
    public void aDestinationChangedAfterItsOwnerWasNamedIsAskedAgain() throws Exception {
        fromSettings();
        AddFavoriteDepositBottomSheet sheet = add(R.id.deposit_radio, "0100101002");
        assertTrue(Screens.await(() -> "علی رضایی".equals(text(sheet, R.id.name_input))));
        ((EditText) sheet.requireView().findViewById(R.id.destination_input)).setText("0200-202-001");
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> "مریم احمدی".equals(text(sheet, R.id.name_input))));
        screens.click(sheet, R.id.submit_button);
        assertTrue(Screens.await(() -> list().getAdapter().getItemCount() == 1));
        assertTrue(screens.shows("0200202001"));
    }

    @Test
    public void aContactsNumberGoesBackToTheCaller() {
        // Registers the Contacts provider under the contacts authority, so the data URI returned
        // below resolves to its single row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // No screen of the app opens the list with its contact button (the settings' row and the
        // payment order's destination both leave showContact off): the graph's action, as a caller would.
        screens.nav().navigate(new SettingFragmentDirections.ActionToFavoriteDeposit("mobile", "PICK", true, true));
        Screens.idle();
        // Registered on the current screen's parent manager, where the list sets its result, and
        // tied to the root activity's lifecycle.
        screens.current().getParentFragmentManager().setFragmentResultListener("PICK", screens.root, (key, bundle) -> picked.set(bundle));
        screens.click(screens.current(), R.id.btn_contact);
        // The contact button starts an activity for result; the test takes that intent and feeds
        // back a contacts data URI as if a contact had been chosen.
        Intent chooser = shadowOf(screens.root).getNextStartedActivityForResult().intent;
        shadowOf(screens.root).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        Screens.idle();
        // The provider's "+98 (912) 765-4321" arrives with spaces, parentheses and dashes removed.
        assertEquals("+989127654321", picked.get().getString("mobile"));
    }

    /** The phone's contacts: one phone number, as the picker's row gives it. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+98 (912) 765-4321"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The drawer's settings, their favourite deposits row. */
    private void fromSettings() {
        // The click drains the looper, so the destination can be asserted without polling.
        Shell.drawer(screens.root, UiResourceIds.SETTING);
        screens.click(screens.current(), R.id.favorite_deposit);
        assertEquals(UiResourceIds.favoriteDepositFragment, screens.nav().getCurrentDestination().getId());
    }

    /** The payment order's first destination row, the list laid out (Robolectric lays out no window). */
    private View destinationRow() {
        RecyclerView rows = screens.current().requireView().findViewById(R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 1000x2000 layout then makes the rows'
        // view holders exist.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 0's item view; this throws if the list has no rows yet.
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Opens the add sheet, picks the type, types the destination and asks for its owner. */
    private AddFavoriteDepositBottomSheet add(int type, String destination) {
        screens.click(screens.current(), R.id.btn_add);
        AddFavoriteDepositBottomSheet sheet = screens.shown(AddFavoriteDepositBottomSheet.class);
        // The type id is a radio button, so clicking it selects the destination type before the
        // text is typed.
        sheet.requireView().findViewById(type).performClick();
        ((EditText) sheet.requireView().findViewById(R.id.destination_input)).setText(destination);
        // This submit only starts the owner inquiry; callers submit again to save.
        screens.click(sheet, R.id.submit_button);
        return sheet;
    }

    private static boolean shows(AddFavoriteDepositBottomSheet sheet, String text) {
        // Searches the sheet dialog's own window, because text shown there is outside the activity
        // window that screens.shows reads.
        return Device.texts(sheet.requireDialog().getWindow().getDecorView()).contains(text);
    }

    private RecyclerView list() {
        // Reads the list of the current navigation screen, not the sheet.
        return screens.current().requireView().findViewById(R.id.recycler_view);
    }

    private static String text(AddFavoriteDepositBottomSheet sheet, int id) {
        return ((EditText) sheet.requireView().findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests drive the Chakad chequebook request from its status list, which setUp opens
 * from the home given by Cartable.activated after one second of idle time. A request picks an
 * account and a sheet count from selection sheets, moves to a summary and is confirmed through an
 * attention dialog, then the list gains a row. pick, rows and row are local helpers: rows lays the
 * list out and reads each child's text, and pick and row rely on that layout. The tests cover a
 * request that joins the list and is then tracked, and a confirmation that fails against a stopped
 * bank.
 */
package ir.ba24.key.chakad;

import static ir.ba24.key.chakad.Cartable.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Chakad chequebook request, from its status list (the Chakad home's button to it, open
 * once the user has a certificate and an activated profile: Cartable.activated): the list shows
 * the user's books; a new request picks a cheque account and a sheet count, is confirmed and joins
 * the list as applied; tracking it shows the book the bank issued.
 */
@RunWith(RobolectricTestRunner.class)
public class ChequebookRequestTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Cartable.activated();
        // The home's buttons accept one tap a second, so the looper is moved on before the
        // chequebook button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home's buttons take one tap a second
        tap(root.findViewById(R.id.cheque_book_tv));
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void aRequestedChequebookJoinsTheListAndIsTracked() throws Exception {
        // The seeded user starts with a single chequebook in the list.
        assertEquals(1, rows(root.findViewById(R.id.chequebook_status_recycler_view)).length);
        tap(root.findViewById(R.id.request_cheque_button));
        // The next step stays disabled until both an account and a sheet count are picked.
        assertFalse(root.findViewById(R.id.action_button).isEnabled());

        tap(root.findViewById(R.id.account_card));
        pick("0100101001");
        tap(root.findViewById(R.id.sheet_count_card));
        pick("25");
        assertTrue(root.findViewById(R.id.action_button).isEnabled());
        tap(root.findViewById(R.id.action_button));
        // The summary shows the chosen sheet count.
        assertTrue(Device.texts(root.findViewById(R.id.tv_chequebook_amount)).contains("25"));

        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.confirm));
        Dialog attention = Device.awaitDialog(before);
        // The positive button of the attention dialog completes the request.
        attention.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        String[] books = rows(root.findViewById(R.id.chequebook_status_recycler_view));
        assertEquals(2, books.length);
        // The two rows may come in either order, so the applied row is found by its text; each row
        // reads account, count and status.
        int applied = books[0].contains("APPLIED") ? 0 : 1;
        assertTrue(books[applied].contains("0100101001 - 25 - APPLIED"));

        // Tapping the applied row tracks it, and its status then shows the book as reserved.
        tap(row(root.findViewById(R.id.chequebook_status_recycler_view), applied));
        assertTrue(rows(root.findViewById(R.id.chequebook_status_recycler_view))[applied].contains("RESERVED"));
    }

    @Test
    public void withTheBankOutTheRequestStaysToBeConfirmed() {
        tap(root.findViewById(R.id.request_cheque_button));
        tap(root.findViewById(R.id.account_card));
        pick("0100101001");
        tap(root.findViewById(R.id.sheet_count_card));
        pick("10");
        tap(root.findViewById(R.id.action_button));
        // The bank is stopped only after the summary is shown, so the confirmation alone fails.
        BankServer.stop();
        tap(root.findViewById(R.id.confirm));

        assertEquals(View.VISIBLE, root.findViewById(R.id.confirm).getVisibility());
        // The summary stays up with its confirm button and the chosen count, ready for another
        // try.
        assertTrue(Device.texts(root.findViewById(R.id.tv_chequebook_amount)).contains("10"));
    }

    /** Picks the row of the selection sheet that shows the text. */
    private void pick(String text) {
        // Selection sheets here are dialogs, and the latest one is taken to be the open sheet. The
        // first row containing the text is tapped, and a missing text fails the test with every
        // row listed.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        String[] rows = rows(list);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                tap(row(list, i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + String.join(", ", rows));
    }

    /**
     * Without a measure and layout the list has no child views, so it is laid out in a 1080 by
     * 1920 area. Only rows that fit in that area are read.
     */
    private static String[] rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Device.texts(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(RecyclerView list, int i) {
        // rows is called only to lay the list out; its result is dropped, so the index matches the
        // order rows reports.
        rows(list);
        return list.getChildAt(i);
    }
}

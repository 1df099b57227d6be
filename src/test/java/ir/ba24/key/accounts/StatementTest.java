/*
 * Exercises a deposit's statement, opened through the statement action of row 0 on the account
 * list, against the bank server's account 0100101001. Transactions are posted to the server before
 * Accounts.start, so the first load carries them. Each step that waits on the server runs idle
 * before asserting. Position 0 of the statement adapter is a header row holding the filter and the
 * date pickers, so item counts run one above the number of transactions.
 */
package ir.ba24.key.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A deposit's statement, opened from its row on the account list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StatementTest {

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void aTransactionsDetailsAreSharedAsText() {
        // The phone has an app to share text with.
        ResolveInfo messenger = new ResolveInfo();
        // Registers one activity for plain-text ACTION_SEND, so that sharing has a target to
        // resolve.
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "Share";
        shadowOf(Accounts.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        BankServer.post("0100101001", 2_500_000, "حقوق", "1403/08/01");
        BankServer.post("0100101001", -700_000, "قبض برق", "1403/08/02");
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView statement = Accounts.statement(root, 0);

        // Position 1 is the first transaction under the header. The assertion shows it is the bill
        // posted last, so the newest transaction comes first, its amount written unsigned and
        // followed by the balance the row shows.
        Accounts.click(statement.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.transactionContainer));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(sheet.getWindow().getDecorView()).contains("700000 ریال\n501800000 ریال\nقبض برق"));
        Accounts.click(sheet.findViewById(R.id.shareButton));
        // Sharing starts a chooser, and the send intent itself rides in the chooser's
        // EXTRA_INTENT.
        Intent shared = shadowOf(root.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("مبلغ: 700000 ریال\nتاریخ: 1403/08/02") && text.contains("توضیحات: قبض برق"));
    }

    @Test
    public void pagesOfFiftyComeAsTheListScrollsToItsEnd() {
        // Sixty deposits of 1001 to 1060; the integer division i / 3 puts up to three of them on
        // the same day.
        for (int i = 1; i <= 60; i++) {
            BankServer.post("0100101001", 1000 + i, "واریز " + i, "1403/07/" + (10 + i / 3));
        }
        RecyclerView statement = Accounts.statement(Accounts.start(), 0);
        assertEquals(1 + 50, statement.getAdapter().getItemCount());
        statement.scrollBy(0, 1_000_000);
        Accounts.idle();
        // Scrolling far past the end asks for the next page: 50 + 10 = 60 rows after the header.
        assertEquals(1 + 60, statement.getAdapter().getItemCount());
        // A page shorter than fifty was the last one.
        statement.scrollBy(0, 1_000_000);
        Accounts.idle();
        assertEquals(1 + 60, statement.getAdapter().getItemCount());
    }

    @Test
    public void theFilterShowsWithdrawalsOrDepositsAndPullingRefreshesAll() {
        BankServer.post("0100101001", 2_500_000, "حقوق", "1403/08/01");
        BankServer.post("0100101001", -700_000, "قبض برق", "1403/08/02");
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView statement = Accounts.statement(root, 0);
        // The filter button sits in the header row, and its choices open as a dialog.
        Accounts.click(statement.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter));
        Accounts.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "برداشت");
        String shown = Device.texts(statement);
        assertTrue(shown, shown.contains("قبض برق") && !shown.contains("حقوق"));

        // Posted after the screen has loaded, so only a fresh request can show it. The date-range
        // test relies on a null date landing within the last month.
        BankServer.post("0100101001", 400_000, "سود", null);
        SwipeRefreshLayout pull = root.get().findViewById(R.id.swipeRefreshLayout);
        // The refresh must bring all three back, so it drops the withdrawal filter as well as
        // fetching again.
        Accounts.refresh(pull);
        shown = Device.texts(statement);
        assertTrue(shown, shown.contains("سود") && shown.contains("قبض برق") && shown.contains("حقوق"));
        // The new list's sticky headers replace the old ones.
        assertEquals(1, statement.getItemDecorationCount());
    }

    @Test
    public void aDateRangeAsksForThoseDaysOnly() {
        // Dated well before a month ago, so a month-long range leaves it out.
        BankServer.post("0100101001", 2_500_000, "حقوق", "1400/01/15");
        BankServer.post("0100101001", 400_000, "سود", null);
        ActivityController<RootActivity> root = Accounts.start();
        RecyclerView statement = Accounts.statement(root, 0);
        assertTrue(Device.texts(statement).contains("حقوق"));

        // A month back to today, as the pickers offer.
        Accounts.click(statement.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.from_date));
        // Each picker is confirmed unchanged, taking the default it opens on.
        Accounts.confirm(ShadowDialog.getLatestDialog());
        Accounts.click(statement.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.to_date));
        Accounts.confirm(ShadowDialog.getLatestDialog());
        String shown = Device.texts(statement);
        assertTrue(shown, shown.contains("سود") && !shown.contains("حقوق"));
    }

    @Test
    @Config(qualifiers = "+fa")
    public void aDateRangeOnAPersianPhoneAsksForThoseDaysOnly() {
        // The same steps with the device language set to Persian, so the pickers and their dates
        // run under that locale.
        aDateRangeAsksForThoseDaysOnly();
    }

    @Test
    public void withTheBankOutTheStatementSaysThereIsNothingToShow() {
        ActivityController<RootActivity> root = Accounts.start();
        // Stopped after the account list has loaded, so only the statement's own request fails.
        BankServer.stop();
        Accounts.statement(root, 0);
        assertFalse(root.get().findViewById(R.id.statementList).isShown());
        assertTrue(Device.texts(root.get().findViewById(R.id.messageLayout)).contains("No transactions to show"));
    }
}

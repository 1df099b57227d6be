package ir.ba24.key.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory.TransactionHistoryViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/** The saved destination cards (picked on card-to-card, searched, deleted) and a card's transfer history with its filter. */
@RunWith(RobolectricTestRunner.class)
public class CardHistoryTest {
    private static final String CARD = "6037990000123451";
    private static final String OTHER_BANK = "6104330000345671";
    private static final String OWN_CARD = "6037990000123469";
    private static final String EMPTY = "اطلاعاتی برای نمایش وجود ندارد";
    private ActivityController<RootActivity> shell;
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // As CardToCardTest: animations on, frames paced by the looper's clock.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
    }

    @After
    public void tearDown() {
        shell.pause().stop().destroy();
        Compose.idle();
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * My cards (no screen of the app opens them: nothing calls the graph's action, and the main
     * screen's hidden cards tab shows the contact page), the first card's actions: "کارت به کارت" or "تاریخچه".
     */
    private void openCard(String action) {
        showCardActions();
        Compose.click(root, action);
    }

    private void showCardActions() {
        shell = Shell.start();
        root = shell.get();
        Shell.nav(root).navigate(UiResourceIds.action_mainFragment_to_cardsFragment);
        assertTrue(Compose.await(root, CARD));
        Compose.click(root, "show more");
    }

    /**
     * Runs the step with the bank's answers held until the history's loading row is laid out and the
     * list's end check has seen it. The stand-in answers at once: an answer handled after that layout
     * but before the check lets the check see the row as the list's end with no load running, and the
     * next page is asked for before the user scrolls (on a phone the answer takes longer than a frame).
     */
    private void withAnswersHeld(Runnable step) {
        BankServer.holdAnswers(() -> {
            step.run();
            // Robolectric draws no frame, where Compose lays out: the screen is laid out here.
            Compose.texts(root);
            Compose.idle();
        });
    }

    /** Taps what opens a dialog, then the dialog's OK. */
    private Dialog confirm(Runnable open, boolean ok) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        open.run();
        Dialog dialog = Device.awaitDialog(before);
        if (ok) {
            dialog.findViewById(android.R.id.button1).performClick();
            Compose.idle();
        }
        return dialog;
    }

    /** The filter's from (0) or to (1) date: the picker opens on today; the year wheel turned back by yearsBack. */
    private void pickDate(int field, int yearsBack) throws InterruptedException {
        Dialog picker = confirm(() -> Compose.clickBlank(root, field), false);
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        year.setValue(year.getValue() - yearsBack);
        picker.findViewById(android.R.id.button1).performClick();
        Compose.idle();
    }

    /** What the history screen holds (its view model's pages so far). */
    private List<?> histories() {
        Fragment screen = root.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        return new ViewModelProvider(screen).get(TransactionHistoryViewModel.class).getHistories();
    }

    @Test
    public void aSavedCardIsSearchedPickedAndDeleted() throws Exception {
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 50_000, "123", true, null);
        openCard("کارت به کارت");
        Compose.clickBlank(root, 0);
        // The bank shows the saved card masked; the search matches its title.
        assertTrue(Compose.await(root, "610433******5671"));
        Compose.type(root, 0, "علی");
        assertTrue(Compose.texts(root).contains(EMPTY));
        Compose.type(root, 0, "حسین");
        Compose.click(root, "حسین کریمی");
        // Back on card-to-card, the picked card is looked up by its id: its holder, then the amount opens the transfer.
        assertTrue(Compose.await(root, "حسین کریمی"));
        Compose.type(root, 1, "50000");
        assertTrue(Compose.enabled(root, "تایید و ادامه"));

        Compose.clickBlank(root, 0);
        assertTrue(Compose.await(root, "610433******5671"));
        confirm(() -> Compose.click(root, "delete"), true);
        assertTrue(Compose.await(root, EMPTY));
    }

    @Test
    public void aDeleteThatFailsIsSaidAndTheCardStays() throws Exception {
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 50_000, "123", true, null);
        openCard("کارت به کارت");
        Compose.clickBlank(root, 0);
        assertTrue(Compose.await(root, "610433******5671"));
        BankServer.stop();
        confirm(() -> Compose.click(root, "delete"), true);
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.retrofit_server_err))));
        assertTrue(Compose.texts(root).contains("610433******5671"));
    }

    @Test
    public void theHistoryPagesByTenNewestFirst() {
        openTwelveDaysHistory();
        // Grouped by day: each day a header line of its own.
        assertTrue(Compose.texts(root).contains("\n1403/09/11\n"));
        assertTrue(Compose.texts(root).contains("موفق"));
        // The oldest two are on the second page, asked for once the list's end shows.
        assertEquals(10, histories().size());
        assertTrue(Compose.scrollUntil(root, "11,000"));
        assertTrue(Compose.texts(root).contains("1403/09/01"));
        assertEquals(12, histories().size());

        // A transfer made meanwhile shows once the list is pulled to refresh, the pages asked for anew.
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 70_000, "123", false, null);
        Compose.scrollUp(root);
        withAnswersHeld(() -> Compose.pullDown(root));
        assertTrue(Compose.await(root, "70,000"));
        assertEquals(10, histories().size());

        // The bank out of reach: the failed refresh says so.
        BankServer.stop();
        Compose.pullDown(root);
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.retrofit_server_err))));
    }

    @Test
    public void aRefreshWhileTheNextPageIsAskedForShowsTheNewestPage() {
        openTwelveDaysHistory();
        // The list's end asks for the second page; the list is pulled to refresh before it comes.
        withAnswersHeld(() -> {
            assertTrue(Compose.scrollUntil(root, "13,000"));
            Compose.scrollUp(root);
            Compose.pullDown(root);
        });
        assertTrue(Compose.await(root, "22,000"));
        assertEquals(10, histories().size());
    }

    /** Twelve transfers on twelve days of Azar 1403 (amounts 11,000 to 22,000 rials), then the card's history, its first page shown. */
    private void openTwelveDaysHistory() {
        for (int day = 1; day <= 12; day++) {
            BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 10_000 + 1_000L * day, "123", false, String.format("1403/09/%02d", day));
        }
        showCardActions();
        withAnswersHeld(() -> Compose.click(root, "تاریخچه"));
        assertTrue(Compose.await(root, "22,000"));
    }

    @Test
    public void theFilterKeepsTheCardStatusAndDaysAsked() throws Exception {
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 30_000, "123", false, "1403/09/01");
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 40_000, "999", false, "1403/09/02");
        BankServer.cardTransfer(ActiveUser.NID, CARD, OTHER_BANK, 50_000, "123", false, null);
        BankServer.cardTransfer(ActiveUser.NID, CARD, OWN_CARD, 60_000, "123", false, null);
        openCard("تاریخچه");
        assertTrue(Compose.await(root, "50,000"));

        // The top bar's filter (after its back button): nothing asked yet, then the destination card.
        Compose.clickBlank(root, 1);
        assertFalse(Compose.enabled(root, "اعمال فیلتر"));
        Compose.type(root, 0, OWN_CARD);
        Compose.click(root, "اعمال فیلتر");
        assertTrue(Compose.await(root, "60,000"));
        assertFalse(Compose.texts(root).contains("50,000"));

        // Any card, "failed" (the second status, after the two dates' pickers).
        Compose.clickBlank(root, 1);
        Compose.type(root, 0, "");
        Compose.clickBlank(root, 3);
        Compose.click(root, "اعمال فیلتر");
        assertTrue(Compose.await(root, "ناموفق"));
        assertTrue(Compose.texts(root).contains("40,000"));
        assertFalse(Compose.texts(root).contains("50,000") || Compose.texts(root).contains("30,000"));

        // Successful ones from today (the picker opens on today) on: only today's.
        Compose.clickBlank(root, 1);
        Compose.clickBlank(root, 3);
        Compose.clickBlank(root, 2);
        pickDate(0, 0);
        // A range that ends before it starts is not applied.
        pickDate(1, 1);
        Compose.click(root, "اعمال فیلتر");
        assertTrue(Compose.texts(root).contains("فیلتر تراکنش‌ها"));
        pickDate(1, 0);
        Compose.click(root, "اعمال فیلتر");
        assertTrue(Compose.await(root, "50,000"));
        assertTrue(Compose.texts(root).contains("60,000"));
        assertFalse(Compose.texts(root).contains("30,000"));
        assertFalse(Compose.texts(root).contains("ناموفق"));
    }

    @Test
    @Config(qualifiers = "+fa")
    public void theFilterOnAPersianPhoneKeepsTheDaysAsked() throws Exception {
        theFilterKeepsTheCardStatusAndDaysAsked();
    }
}

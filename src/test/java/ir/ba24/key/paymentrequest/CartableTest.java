package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.view.state.ViewState;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import kotlinx.coroutines.flow.SharedFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.BaseViewModel;
import unnamed.R;
import unnamed.UiResourceIds;

/**
 * The cartable of deposit 0100101001, from its row of the account list (the stand-in holds one
 * request to sign and one signed; the user adds one).
 */
@RunWith(RobolectricTestRunner.class)
public class CartableTest {
    private ActivityController<RootActivity> shell;
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
        shell = Accounts.start();
        root = shell.get();
        Accounts.cartable(root, 0);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.cartableContainerFragmentOld));
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    /** The texts of the shown page's rows and its empty message. */
    private String rows() {
        if (Customer.cartablePage(root) == null) return "";
        return Customer.texts(Customer.cartableList(root)) + Customer.texts(Customer.cartablePage(root).requireView().findViewById(R.id.empty_page_container));
    }

    /** Presses an action button of a row of the shown page and confirms with the fingerprint. */
    private void press(int row, int button) {
        Customer.cartableList(root).findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    /**
     * The add button's new request, as a user makes it: a transfer to another deposit of the bank,
     * its owner confirmed, its type chosen, saved from its review with no description; then back,
     * through its steps, to the cartable.
     */
    private void makeARequest() {
        Customer.newTransfer(root, "0200202001", "700000", "مریم احمدی");
        Customer.current(root).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.shown(root, R.id.btn_sign)));
        Customer.backTo(root, UiResourceIds.cartableContainerFragmentOld);
        Customer.openTab(root, Customer.WAITING);
    }

    /** On the waiting page, presses an action button of its one request (اجاره آذر): the page is then empty. */
    private void pressTheWaitingRequest(int button) {
        Customer.openTab(root, Customer.WAITING);
        assertTrue(Shell.idleUntil(() -> rows().contains("اجاره آذر")));
        press(0, button);
        assertTrue(Shell.idleUntil(() -> rows().contains("No requests")));
    }

    @Test
    public void aRequestMadeInTheAppIsSignedThenPaid() {
        makeARequest();
        assertTrue(Shell.idleUntil(() -> rows().contains("No description") && rows().contains("اجاره آذر")));
        press(0, R.id.sign_button);
        // Signed: it leaves the waiting page for the ready one, beside the one signed before.
        assertTrue(Shell.idleUntil(() -> rows().contains("اجاره آذر") && !rows().contains("No description")));
        Customer.openTab(root, Customer.READY);
        assertTrue(Shell.idleUntil(() -> rows().contains("No description") && rows().contains("قسط دوم")));

        press(0, R.id.pay_button);
        assertTrue(Shell.idleUntil(() -> rows().contains("قسط دوم") && !rows().contains("No description")));
        Customer.openTab(root, Customer.FINISHED);
        assertTrue(Shell.idleUntil(() -> rows().contains("No description")));
    }

    @Test
    public void theSearchNarrowsAPageAndADeletedRequestLeavesIt() {
        pressTheWaitingRequest(R.id.delete_button);

        Customer.openTab(root, Customer.READY);
        assertTrue(Shell.idleUntil(() -> rows().contains("قسط دوم")));
        View bar = Customer.cartablePage(root).requireView().findViewById(R.id.search_bar);
        EditText words = (EditText) ((ViewGroup) bar).getChildAt(0);
        words.setText("اجاره");
        assertTrue(Shell.idleUntil(() -> rows().contains("No requests")));
        words.setText("");
        assertTrue(Shell.idleUntil(() -> rows().contains("قسط دوم")));
    }

    /**
     * Pull to refresh, Home before the main looper runs the answer, the answer comes in, back: the
     * states set while the app was away (Done among them) reach the page, so its spinner and loading
     * bar have stopped.
     */
    @Test
    public void aRefreshAnsweredWhileTheAppIsAwayStopsItsSpinnerOnReturn() throws Exception {
        Customer.openTab(root, Customer.WAITING);
        assertTrue(Shell.idleUntil(() -> rows().contains("اجاره آذر")));
        Fragment page = Customer.cartablePage(root);
        SwipeRefreshLayout pull = page.requireView().findViewById(R.id.swipe_refresh_layout);
        // The page's view model, to see when the answer has come in while the app is away.
        Field viewModel = page.getClass().getDeclaredField("cartableViewModel");
        viewModel.setAccessible(true);
        SharedFlow<?> states = ((BaseViewModel<?, ?, ?>) viewModel.get(page)).getState();

        // A swipe turns the spinner and calls the listener.
        pull.setRefreshing(true);
        Accounts.pull(pull);
        shell.pause().stop().saveInstanceState(new Bundle());
        assertTrue(Shell.idleUntil(() -> states.getReplayCache().get(0) instanceof ViewState.Loaded));
        shell.restart().resume();
        Shell.idle();
        assertFalse(pull.isRefreshing());
        assertTrue(page.requireView().findViewById(R.id.shimmer_layout).getVisibility() != View.VISIBLE);
    }

    /**
     * A request signed (the other pages are told to load again), then Home and back twice: the
     * returns ask the bank for no request list (the stand-in logs each answered call at FINE).
     */
    @Test
    public void aSignedRequestsReloadsAreNotSentAgainOnReturn() {
        pressTheWaitingRequest(R.id.sign_button);

        List<String> lists = new CopyOnWriteArrayList<>();
        Logger bank = Logger.getLogger("bank-server");
        Handler log = new Handler() {
            @Override public void publish(LogRecord call) { if (call.getMessage().matches("GET .*/requests -> 200")) lists.add(call.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Level level = bank.getLevel();
        bank.setLevel(Level.FINE);
        bank.addHandler(log);
        try {
            for (int i = 0; i < 2; i++) {
                shell.pause().stop();
                Shell.idle();
                shell.restart().resume();
                Shell.idle();
            }
        } finally {
            bank.removeHandler(log);
            bank.setLevel(level);
        }
        assertEquals(List.of(), lists);
    }
}

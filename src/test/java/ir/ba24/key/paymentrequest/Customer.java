package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.CartableFragment;

import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/**
 * An activated customer of the bank stand-in in the main shell (activation's ActiveUser and Shell).
 */
public final class Customer {
    /** The tabs of an account's cartable (CartableContainerFragmentOld, the account list's way in). */
    static final int FINISHED = 0;
    static final int READY = 1;
    static final int WAITING = 2;

    private Customer() {
    }

    static RootActivity start() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        ActiveUser.activate();
        RootActivity root = Shell.start().get();
        // The start screen routes the user to the main screen first.
        Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == UiResourceIds.mainFragment);
        return root;
    }

    /** Waits until the destination is shown: its fragment has its view. */
    public static boolean awaitScreen(RootActivity root, int destination) {
        return Shell.idleUntil(() -> {
            NavDestination current = Shell.nav(root).getCurrentDestination();
            Fragment shown = current(root);
            String name = ((FragmentNavigator.Destination) current).getClassName();
            return current.getId() == destination && shown != null
                    && (shown.getClass() == Fragment.class && !built(name) || shown.getView() != null && shown.getClass().getName().equals(name));
        });
    }

    private static boolean built(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    static Fragment current(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Whether the current screen shows the view with this id. */
    public static boolean shown(RootActivity root, int id) {
        return current(root).requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Selects this tab of the account's cartable and waits for its page. */
    static void openTab(RootActivity root, int tab) {
        ((TabLayout) current(root).requireView().findViewById(unnamed.R.id.fragment_payment_request_container_tab_layout)).getTabAt(tab).select();
        // The pager scrolls to the page frame by frame; Robolectric draws no frames, so each frame's scroll is run here.
        ViewPager pager = current(root).requireView().findViewById(unnamed.R.id.fragment_payment_request_container_view_pager);
        for (int frame = 0; frame < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        assertTrue(Shell.idleUntil(() -> cartablePage(root) != null));
    }

    /** The cartable of deposit 0100101001 (the key tab's first row), from its row's cartable action. */
    static void openCartable(RootActivity root) {
        Accounts.click(root.findViewById(UiResourceIds.kilid));
        Accounts.cartable(root, 0);
        assertTrue(awaitScreen(root, UiResourceIds.cartableContainerFragmentOld));
    }

    /** Opens the details of the request of this page of the cartable whose row shows the text. */
    static void openRow(RootActivity root, int tab, String text) {
        openTab(root, tab);
        assertTrue(Shell.idleUntil(() -> row(root, text) != null));
        row(root, text).findViewById(unnamed.R.id.item_layout).performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
    }

    /** The row of the shown page that shows the text, or null. */
    private static View row(RootActivity root, String text) {
        RecyclerView list = cartableList(root);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(text)) return row.itemView;
        }
        return null;
    }

    /** The texts of the shown views (the rows below the window's edge too). */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Presses back until the destination is shown (at most three times). */
    static void backTo(RootActivity root, int destination) {
        for (int back = 0; back < 3 && Shell.nav(root).getCurrentDestination().getId() != destination; back++) {
            root.onBackPressed();
            Shell.idle();
        }
        assertTrue(awaitScreen(root, destination));
    }

    /** The cartable's add button, shown on the waiting page it opens on: a new request's destination step. */
    static void newRequest(RootActivity root) {
        View add = current(root).requireView().findViewById(unnamed.R.id.statuck_fab_create_payment_request);
        assertTrue(Shell.idleUntil(() -> add.getVisibility() == View.VISIBLE));
        add.performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestDestinationInfoFragment));
    }

    /** The destination step's destination and amount, then its owner confirmed: the transfer type step. */
    static void toTransferType(RootActivity root, String destination, String amount, String owner) {
        View step = current(root).requireView();
        ((EditText) step.findViewById(unnamed.R.id.etDestination)).setText(destination);
        ((EditText) step.findViewById(unnamed.R.id.destination_amount)).setText(amount);
        step.findViewById(unnamed.R.id.goNextBtn).performClick();
        Dialog sheet = awaitDialog(owner);
        assertTrue(owner, sheet != null);
        sheet.findViewById(unnamed.R.id.confirmButton).performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestChooseTransferTypeFragment));
    }

    /** A new transfer to a deposit of the bank, from the cartable's add button to its review (not saved). */
    static void newTransfer(RootActivity root, String deposit, String amount, String owner) {
        newRequest(root);
        toTransferType(root, deposit, amount, owner);
        tapRow(current(root).requireView().findViewById(unnamed.R.id.transferTypeList), 0);
        current(root).requireView().findViewById(unnamed.R.id.goNextBtn).performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
    }

    /** The transfer type step: PAYA, its reason and description, the bank's confirmation, then the review. */
    static void toPayaReview(RootActivity root, String description) {
        tapRow(current(root).requireView().findViewById(unnamed.R.id.transferTypeList), 0);
        pick(current(root), 1);
        ((EditText) current(root).requireView().findViewById(unnamed.R.id.descEdt)).setText(description);
        current(root).requireView().findViewById(unnamed.R.id.goNextBtn).performClick();
        // PAYA: the bank's confirmation of transfers to other banks, then the review.
        Dialog confirmation = awaitDialog("انتقال پایا و ساتنا");
        assertTrue(confirmation != null);
        confirmation.findViewById(unnamed.R.id.confirmButton).performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
    }

    /** The cartable's page shown (the pager resumes only its current page), or null. */
    static Fragment cartablePage(RootActivity root) {
        return current(root).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartableFragment && f.isResumed() && f.getView() != null).findFirst().orElse(null);
    }

    /** The shown page's list of requests, laid out (Robolectric lays out no window). */
    static RecyclerView cartableList(RootActivity root) {
        RecyclerView list = cartablePage(root).requireView().findViewById(unnamed.R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Taps a row of a list (laid out first: Robolectric lays out no window). */
    static void tapRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Shell.idle();
    }

    /** Picks a row of the item sheet that the screen's selector field opens. */
    static void pick(Fragment screen, int row) {
        screen.requireView().findViewById(unnamed.R.id.click_view).performClick();
        Shell.idle();
        Fragment sheet = screen.getChildFragmentManager().getFragments().get(0);
        tapRow(sheet.requireView().findViewById(unnamed.R.id.recycler_view), row);
    }

    /** Waits for a shown dialog with the text (a wait dialog may come first) and gives it, or null. */
    static Dialog awaitDialog(String text) {
        Shell.idleUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && Device.texts(latest.getWindow().getDecorView()).contains(text);
        });
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && Device.texts(latest.getWindow().getDecorView()).contains(text) ? latest : null;
    }

    /** The texts of the message bars shown (an earlier one may still be there). */
    static String message(RootActivity root) {
        return bars(root.getWindow().getDecorView());
    }

    private static String bars(View view) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(bars(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of the current screen's rows (laid out first: Robolectric lays out no window). */
    static String rows(RootActivity root) {
        RecyclerView list = current(root).requireView().findViewById(unnamed.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return Device.texts(list);
    }

    /** The pay-bill screen's pay button: the review of its bills' request, not saved yet. */
    public static void payBills(RootActivity root) {
        current(root).requireView().findViewById(unnamed.R.id.btn_payBill_pay).performClick();
        assertTrue(awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        assertTrue(Shell.idleUntil(() -> shown(root, unnamed.R.id.btn_save)));
    }

    /** Presses an action of the current screen's bar and confirms with the fingerprint. */
    public static void press(RootActivity root, int button) {
        current(root).requireView().findViewById(button).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    /** Enters the code in the current screen's one-time code sheet. */
    static void enterOtp(RootActivity root, String code) {
        assertTrue(Shell.idleUntil(() -> !current(root).getChildFragmentManager().getFragments().isEmpty()));
        View sheet = current(root).getChildFragmentManager().getFragments().get(0).requireView();
        ((EditText) sheet.findViewById(unnamed.R.id.otp_input)).setText(code);
        sheet.findViewById(unnamed.R.id.otp_confirm).performClick();
        Shell.idle();
    }

    static void stop() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
    }
}

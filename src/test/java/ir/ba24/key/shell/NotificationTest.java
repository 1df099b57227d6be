/*
 * Opens the main shell from a notification by putting the push's extras on the splash intent
 * through Shell.start. Each test then checks the destination navigation lands on and the one
 * beneath it. setUp passes true, which grants POST_NOTIFICATIONS. One test may start the shell
 * several times, and later starts see what earlier ones left behind, such as stored accounts and
 * requests the bank already answered. Authentication pushes come from BankServer.sendAuthRequest;
 * the map it returns is used as the extras, and its uuid lets the test read the request's state
 * back from the server.
 */
package ir.ba24.key.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountStore;
import unnamed.UiResourceIds;

/** The shell opened from a notification: the screen of its type, and the bank's authentication request. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        // Passing true grants POST_NOTIFICATIONS before any start.
        Shell.setUp(true);
    }

    @After
    public void tearDown() {
        Shell.tearDown();
    }

    @Test
    public void eachTypeOpensItsScreen_overTheMainScreen() throws Exception {
        // An INFO push shows its body in the notification dialog's message_text.
        RootActivity root = Shell.start(Map.of("type", "INFO", "body", "کارت شما تمدید شد")).get();
        assertEquals(UiResourceIds.notificationDialogFragment, current(root));
        DialogFragment info = (DialogFragment) shown(root);
        assertEquals("کارت شما تمدید شد", ((TextView) info.requireView().findViewById(R.id.message_text)).getText().toString());

        root = Shell.start(Map.of("type", "MESSAGE")).get();
        assertEquals(UiResourceIds.messagesFragment, current(root));
        // A MESSAGE push opens messages above mainFragment, so going back returns to the main
        // screen.
        assertEquals(UiResourceIds.mainFragment, Shell.nav(root).getPreviousBackStackEntry().getDestination().getId());

        root = Shell.start(Map.of("type", "DOCUMENT", "document", "doc-7")).get();
        assertEquals(UiResourceIds.dashboardDetailsFragment, current(root));
        // The document extra arrives as the documentUUID argument, and the details sit above the
        // dashboard tab holder.
        assertEquals("doc-7", Shell.nav(root).getCurrentBackStackEntry().getArguments().getString("documentUUID"));
        assertEquals(UiResourceIds.dashBoardTabHolderFragment, Shell.nav(root).getPreviousBackStackEntry().getDestination().getId());

        root = Shell.start(Map.of("type", "WEB_URL", "url", "https://bank.example/news")).get();
        // A WEB_URL push stays on mainFragment and hands the URL to an ACTION_VIEW intent for
        // another app.
        assertEquals(UiResourceIds.mainFragment, current(root));
        Intent viewer = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://bank.example/news", viewer.getDataString());

        // An unknown type falls back to mainFragment.
        root = Shell.start(Map.of("type", "SOMETHING_NEW")).get();
        assertEquals(UiResourceIds.mainFragment, current(root));
    }

    @Test
    public void requestsChequesAndHistoryOpenOnlyForAStoredAccount_andANotificationIsHandledOnce() throws Exception {
        // With no accounts stored yet, a REQUEST for deposit 0100101001 opens nothing beyond the
        // main screen.
        Map<String, String> push = Map.of("type", "REQUEST", "deposit", "0100101001", "request", "42");
        ActivityController<RootActivity> shell = Shell.start(push);
        assertEquals(UiResourceIds.mainFragment, current(shell.get()));

        Account account = new Account();
        account.setAccountNo("0100101001");
        // Saving an account with the same number through the Koin-provided AccountStore lets the
        // next start open the request.
        KoinJavaComponent.<AccountStore>get(AccountStore.class).saveAccounts(List.of(account));
        shell = Shell.start(push);
        NavController nav = Shell.nav(shell.get());
        assertEquals(UiResourceIds.paymentRequestDetailsFragment, current(shell.get()));
        // The request extra "42" becomes the paymentRequestID argument.
        assertEquals("42", nav.getCurrentBackStackEntry().getArguments().getString("paymentRequestID"));

        nav.popBackStack();
        // The activity still holds the notification's intent through stop and restart. Landing
        // back on mainFragment shows the request is not opened a second time.
        shell.pause().stop().restart().resume();
        Shell.idle();
        assertEquals(UiResourceIds.mainFragment, current(shell.get()));
        // A cheque's reminder (a sheet of the stored account's chequebook) over the waiting cheques, a
        // request's history over the request.
        nav = Shell.nav(Shell.start(Map.of("type", "CHEQUE", "deposit", "0100101001", "cheque", "100007")).get());
        assertEquals(UiResourceIds.chequeDetailsFragment2, nav.getCurrentDestination().getId());
        // The cheque extra, sent as the string "100007", arrives as the int argument chequeNumber.
        assertEquals(100007, nav.getCurrentBackStackEntry().getArguments().getInt("chequeNumber"));
        assertEquals(UiResourceIds.cartableContainerFragment, nav.getPreviousBackStackEntry().getDestination().getId());
        nav = Shell.nav(Shell.start(Map.of("type", "HISTORY", "deposit", "0100101001", "request", "42")).get());
        assertEquals(UiResourceIds.historyFragment, nav.getCurrentDestination().getId());
        // The history screen reads its id under the argument name paymentRequestId, with this
        // exact case.
        assertEquals("42", nav.getCurrentBackStackEntry().getArguments().getString("paymentRequestId"));
        assertEquals(UiResourceIds.paymentRequestDetailsFragment, nav.getPreviousBackStackEntry().getDestination().getId());
    }

    @Test
    public void anAuthenticationRequestIsAcceptedWithTheFingerprint_orRejected() throws Exception {
        // The bank server records a pending request for the active user's NID and returns the push
        // extras, including its uuid.
        Map<String, String> push = BankServer.sendAuthRequest(ActiveUser.NID, "ورود به اینترنت‌بانک", "از مرورگر، تهران");
        RootActivity root = Shell.start(push).get();
        assertEquals(UiResourceIds.AuthenticationDialog, current(root));
        assertEquals(UiResourceIds.mainFragment, Shell.nav(root).getPreviousBackStackEntry().getDestination().getId());
        DialogFragment dialog = (DialogFragment) shown(root);
        assertEquals("ورود به اینترنت‌بانک", text(dialog, UiResourceIds.message));
        assertEquals("از مرورگر، تهران", text(dialog, R.id.details_text_view));
        // The remaining time starts near 60 seconds. A first digit of 5 or 6 (for example 59 or
        // 60) allows for the time the start takes.
        assertTrue(text(dialog, UiResourceIds.time).startsWith("5") || text(dialog, UiResourceIds.time).startsWith("6"));

        Button accept = dialog.requireView().findViewById(R.id.accept_button);
        assertEquals("تأیید", accept.getText().toString());
        // Accept first asks for the fingerprint, so until the prompt succeeds the server still
        // reports PENDING.
        accept.performClick();
        Shell.idle();
        assertEquals("PENDING", BankServer.authRequestState(push.get("uuid")));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        // Once the fingerprint succeeds, the answer reaches the server, a toast confirms it, and
        // the dialog closes back to mainFragment.
        assertEquals("ACCEPTED", BankServer.authRequestState(push.get("uuid")));
        assertEquals("Request accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(UiResourceIds.mainFragment, current(root));

        // The same request once more: the bank refuses a second answer, and the dialog stays.
        root = Shell.start(push).get();
        dialog = (DialogFragment) shown(root);
        Button reject = dialog.requireView().findViewById(R.id.reject_button);
        reject.performClick();
        Shell.idle();
        // The server already holds ACCEPTED and refuses the reject, so the state stays, the dialog
        // stays open, and its reject button is enabled again.
        assertEquals("ACCEPTED", BankServer.authRequestState(push.get("uuid")));
        assertEquals(UiResourceIds.AuthenticationDialog, current(root));
        assertTrue(reject.isEnabled());

        Map<String, String> next = BankServer.sendAuthRequest(ActiveUser.NID, "ورود به اینترنت‌بانک", "از مرورگر، شیراز");
        root = Shell.start(next).get();
        ((DialogFragment) shown(root)).requireView().findViewById(R.id.reject_button).performClick();
        Shell.idle();
        assertEquals("REJECTED", BankServer.authRequestState(next.get("uuid")));
        assertEquals("Request rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(UiResourceIds.mainFragment, current(root));
    }

    @Test
    public void anAuthenticationRequestClosesUnansweredWhenItsTimeRunsOut_andAnExpiredOneSaysSo() throws Exception {
        Map<String, String> push = BankServer.sendAuthRequest(ActiveUser.NID, "ورود به اینترنت‌بانک", "از مرورگر، تهران");
        RootActivity root = Shell.start(push).get();
        // Advancing the main looper's clock by 61 seconds runs past the dialog's time limit. The
        // dialog closes without sending an answer, which is why the server still reports PENDING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(UiResourceIds.mainFragment, current(root));
        assertEquals("PENDING", BankServer.authRequestState(push.get("uuid")));

        Map<String, String> late = new HashMap<>(push);
        // A date 61 seconds in the past makes the request expired as soon as it opens. The dialog
        // still shows, but its time field carries the expired message.
        late.put("date", String.valueOf(System.currentTimeMillis() - 61_000));
        root = Shell.start(late).get();
        assertEquals(UiResourceIds.AuthenticationDialog, current(root));
        assertEquals(root.getString(R.string.message_time_expired), text((DialogFragment) shown(root), UiResourceIds.time));
    }

    private static int current(RootActivity root) {
        return Shell.nav(root).getCurrentDestination().getId();
    }

    /** The screen the nav host shows on top. */
    private static Fragment shown(RootActivity root) {
        // Destinations, dialogs included, live in the nav host's child fragment manager; the last
        // fragment listed is the one on top.
        List<Fragment> fragments = root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container).getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }
}

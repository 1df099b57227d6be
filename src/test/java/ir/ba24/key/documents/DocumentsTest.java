/*
 * Tests the documents screens reached from the key tab's documents button. setUp starts the bank
 * server and the activated shell, waits for the main screen and opens the tab holder. tab switches
 * the ViewPager and finds the page fragment by its pager tag to get that page's list; openFirst
 * opens the first row's details; confirm presses an action and passes the biometric prompt. The
 * tests check which buttons show after signing, withdrawing, rejecting and hiding, plus the
 * signers dialog and a comment added to the history list.
 */
package ir.ba24.key.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.R;
import unnamed.UiResourceIds;

/** The documents to sign by status, one opened with its form, signed, withdrawn, rejected and hidden after the user's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Started in each setUp; screen() reads the current fragment from its fragment container.
     */
    private RootActivity root;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        ActiveUser.activate();
        root = Shell.start().get();
        nav = Shell.nav(root);
        // Waits for the shell to reach the main screen; the result is not asserted, and the
        // visibility check below fails instead if it never arrives.
        Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.mainFragment);
        // The key tab's documents button, on its account list's bar.
        View documents = root.findViewById(UiResourceIds.sign_dashboard);
        assertEquals(View.VISIBLE, documents.getVisibility());
        documents.performClick();
        Shell.idle();
        assertEquals(UiResourceIds.dashBoardTabHolderFragment, nav.getCurrentDestination().getId());
    }

    @After
    public void tearDown() {
        // Mirrors setUp, so the next test gets a new server, empty user info and a fresh Koin.
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        GlobalContext.INSTANCE.stopKoin();
    }

    private Fragment screen() {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The list of a tab (0 finished, 1 in progress, 2 to sign), laid out. */
    private RecyclerView tab(int position) {
        ViewPager pager = screen().requireView().findViewById(R.id.view_pager);
        // false skips the smooth scroll, so the page changes at once.
        pager.setCurrentItem(position, false);
        // The pager has no window size; measuring and laying it out creates the selected page's
        // fragment.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 2000);
        Shell.idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so the page is found without reaching into the adapter.
        Fragment page = screen().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // UNSPECIFIED specs, then a fixed layout, so the rows get view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private View openFirst(int position) {
        // Throws if the tab's list is empty; the click's navigation has landed once the looper is
        // idle.
        tab(position).findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
        assertEquals(UiResourceIds.dashboardDetailsFragment, nav.getCurrentDestination().getId());
        return screen().requireView();
    }

    /** Presses an action and confirms it with the fingerprint, as the user does. */
    private void confirm(View details, int button) {
        details.findViewById(button).performClick();
        Shell.idle();
        // Completes the biometric session the button opened as a successful authentication.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    @Test
    public void aDocumentToSignIsReadAndSignedThenItsSignatureWithdrawn() {
        // Tab 2 holds the document waiting to be signed, tab 0 the finished one.
        assertTrue(Device.texts(tab(2)).contains("قرارداد خدمات"));
        assertTrue(Device.texts(tab(0)).contains("فرم افتتاح حساب"));

        View details = openFirst(2);
        assertTrue(Device.texts(details).contains("متن قرارداد خدمات الکترونیک"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.sign_button).getVisibility());

        confirm(details, R.id.sign_button);
        // After signing, sign hides, withdraw shows and the signer count reads 1 of 1.
        assertEquals(View.GONE, details.findViewById(R.id.sign_button).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.unsign_button).getVisibility());
        assertTrue(Device.texts(details).contains("Signers: 1 of 1"));

        confirm(details, R.id.unsign_button);
        assertEquals(View.VISIBLE, details.findViewById(R.id.sign_button).getVisibility());
    }

    @Test
    public void aRejectedDocumentCanOnlyBeHiddenAndAHiddenOneLeavesTheLists() {
        View details = openFirst(2);
        // After a rejection sign and reject both hide, leaving only hide.
        confirm(details, R.id.reject_button);
        assertEquals(View.GONE, details.findViewById(R.id.sign_button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.reject_button).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.hide_button).getVisibility());

        confirm(details, R.id.hide_button);
        // Back to the tab holder so tab 0 can be read again; the hidden document must be gone
        // while the other finished one stays.
        nav.popBackStack();
        Shell.idle();
        String finished = Device.texts(tab(0));
        assertTrue(finished, finished.contains("فرم افتتاح حساب") && !finished.contains("قرارداد خدمات"));
    }

    @Test
    public void aFinishedDocumentShowsItsSignatureAndSigners() {
        // A DOCUMENT notification opens the same details by the document's id (NotificationTest).
        View details = openFirst(0);
        assertTrue(Device.texts(details).contains("فرم افتتاح حساب"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.unsign_button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.sign_button).getVisibility());

        // Its signers.
        details.findViewById(R.id.show_details).performClick();
        Shell.idle();
        // The signers open in a dialog, so its window is read, not the details view.
        String signers = Device.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each signer shows the name, then the status on the next line.
        assertTrue(signers, signers.contains("علی رضایی\nSigned"));
    }

    @Test
    public void aSignedDocumentsHistoryShowsTheSignatureAndTakesAComment() {
        View details = openFirst(2);
        confirm(details, R.id.sign_button);
        details.findViewById(R.id.open_detail_button).performClick();
        Shell.idle();
        assertEquals(UiResourceIds.historyFragment, nav.getCurrentDestination().getId());
        View history = screen().requireView();
        RecyclerView list = history.findViewById(R.id.history_list);
        // Re-lays out the list on every poll, because rows that arrive after the first layout
        // would have no view holders and no text.
        java.util.function.Supplier<String> entries = () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return Device.texts(list);
        };
        assertTrue(Shell.idleUntil(() -> entries.get().contains("امضا شد")));
        ((android.widget.EditText) history.findViewById(R.id.barcode_edit)).setText("نسخه چاپی ارسال شود");
        history.findViewById(R.id.fab_search).performClick();
        assertTrue(Shell.idleUntil(() -> entries.get().contains("نسخه چاپی ارسال شود")));
    }
}

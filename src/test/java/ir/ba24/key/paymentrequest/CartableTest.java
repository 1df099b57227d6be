package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.Account;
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

/** J17: the cartable of deposit 0100101001 (the stand-in holds one request to sign and one signed; the user adds one). */
@RunWith(RobolectricTestRunner.class)
public class CartableTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Customer.start();
        Account account = new Gson().fromJson("{\"number\": \"0100101001\", \"personal\": true}", Account.class);
        Bundle args = new Bundle();
        args.putSerializable("account", account);
        args.putInt("page", 0);
        Shell.nav(root).navigate(UiResourceIds.action_global_cartableContainerFragment, args);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.cartableContainerFragment));
    }

    @After
    public void tearDown() {
        Customer.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The page of a tab (ViewPager2 tags its pages "f" and the position). */
    private Fragment page(int tab) {
        return Customer.current(root).getChildFragmentManager().findFragmentByTag("f" + tab);
    }

    private void open(int tab) {
        ((TabLayout) Customer.current(root).requireView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        Shell.idleUntil(() -> page(tab) != null && page(tab).getView() != null);
    }

    /** The texts of a page's rows and its empty message (the list laid out: Robolectric lays out no window). */
    private String rows(int tab) {
        if (page(tab) == null || page(tab).getView() == null) return "";
        RecyclerView list = page(tab).requireView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return texts(list) + texts(page(tab).requireView().findViewById(R.id.empty_page_container));
    }

    /** The texts of the shown views (the rows below the window's edge too). */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Presses a row's action button and confirms with the fingerprint. */
    private void press(int tab, int row, int button) {
        RecyclerView list = page(tab).requireView().findViewById(R.id.recycler_view);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(button).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    /**
     * The add button's new request, as a user makes it: a transfer to another deposit of the bank,
     * its owner confirmed, its type chosen, saved from its review with no description; back to the cartable.
     */
    private void makeARequest() {
        Customer.current(root).requireView().findViewById(R.id.add_button).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDestinationInfoFragment));
        View step = Customer.current(root).requireView();
        ((EditText) step.findViewById(R.id.etDestination)).setText("0200202001");
        ((EditText) step.findViewById(R.id.destination_amount)).setText("700000");
        step.findViewById(R.id.goNextBtn).performClick();
        Customer.awaitDialog("مریم احمدی").findViewById(R.id.confirmButton).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestChooseTransferTypeFragment));
        Customer.tapRow(Customer.current(root).requireView().findViewById(R.id.transferTypeList), 0);
        Customer.current(root).requireView().findViewById(R.id.goNextBtn).performClick();
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        Customer.current(root).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Shell.idleUntil(() -> Customer.current(root).requireView().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE));
        Shell.nav(root).popBackStack(UiResourceIds.cartableContainerFragment, false);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.cartableContainerFragment));
    }

    @Test
    public void aRequestMadeInTheAppIsSignedThenPaid() {
        makeARequest();
        assertTrue(Shell.idleUntil(() -> rows(0).contains("No description") && rows(0).contains("اجاره آذر")));
        press(0, 0, R.id.sign_button);
        // Signed: it leaves the waiting page for the ready one, beside the one signed before.
        assertTrue(Shell.idleUntil(() -> rows(0).contains("اجاره آذر") && !rows(0).contains("No description")));
        open(1);
        assertTrue(Shell.idleUntil(() -> rows(1).contains("No description") && rows(1).contains("قسط دوم")));

        press(1, 0, R.id.pay_button);
        assertTrue(Shell.idleUntil(() -> rows(1).contains("قسط دوم") && !rows(1).contains("No description")));
        open(2);
        assertTrue(Shell.idleUntil(() -> rows(2).contains("No description")));
    }

    @Test
    public void theSearchNarrowsAPageAndADeletedRequestLeavesIt() {
        assertTrue(Shell.idleUntil(() -> rows(0).contains("اجاره آذر")));
        press(0, 0, R.id.delete_button);
        assertTrue(Shell.idleUntil(() -> rows(0).contains("No requests")));

        open(1);
        assertTrue(Shell.idleUntil(() -> rows(1).contains("قسط دوم")));
        View bar = page(1).requireView().findViewById(R.id.search_bar);
        EditText words = (EditText) ((ViewGroup) bar).getChildAt(0);
        words.setText("اجاره");
        assertTrue(Shell.idleUntil(() -> rows(1).contains("No requests")));
        words.setText("");
        assertTrue(Shell.idleUntil(() -> rows(1).contains("قسط دوم")));
    }
}

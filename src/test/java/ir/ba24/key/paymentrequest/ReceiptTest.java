package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.R;
import unnamed.UiResourceIds;

/** J20: a paid request's receipt, from the cartable's paid page (share), shown and shared. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    private RootActivity root;

    @After
    public void tearDown() {
        Customer.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    private Fragment page(int tab) {
        return Customer.current(root).getChildFragmentManager().findFragmentByTag("f" + tab);
    }

    private RecyclerView list(int tab) {
        ((TabLayout) Customer.current(root).requireView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        Shell.idleUntil(() -> page(tab) != null && page(tab).getView() != null);
        RecyclerView list = page(tab).requireView().findViewById(R.id.recycler_view);
        Shell.idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        return list;
    }

    @Test
    public void aPaidRequestsReceiptIsShownAndShared() throws Exception {
        root = Customer.start();
        Bundle args = new Bundle();
        args.putSerializable("account", new Gson().fromJson("{\"number\": \"0100101001\", \"personal\": true}", Account.class));
        args.putInt("page", 1);
        Shell.nav(root).navigate(UiResourceIds.action_global_cartableContainerFragment, args);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.cartableContainerFragment));
        // The signed request is paid, then shared from the paid page.
        list(1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay_button).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        View share = list(2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();

        assertTrue(Customer.awaitScreen(root, UiResourceIds.receiptFragment));
        View receipt = Customer.current(root).requireView();
        WebView page = receipt.findViewById(R.id.webView);
        assertTrue(Shell.idleUntil(() -> page.getUrl() != null));
        assertTrue(page.getUrl(), page.getUrl().endsWith("/receipts/R" + idOf(receipt)));
        receipt.findViewById(R.id.mShare).performClick();
        Shell.idle();
        assertTrue(Customer.message(root).contains("No app to share with"));
    }

    private static String idOf(View receipt) {
        String title = ((TextView) receipt.findViewById(R.id.title)).getText().toString();
        return title.substring(title.lastIndexOf(' ') + 1);
    }
}

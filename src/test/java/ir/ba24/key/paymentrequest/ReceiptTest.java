/*
 * Pays a signed request from the cartable's ready tab, then opens that request's receipt from the
 * first row of the finished tab. Robolectric's biometric shadow approves the payment. The test
 * checks that the receipt's WebView loads a URL ending in "/receipts/R" followed by the id taken
 * from the title's last word, and that sharing, with no app able to take it, shows a message.
 * Accounts is set up inside the test itself and torn down after it.
 */
package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.R;
import unnamed.UiResourceIds;

/** A paid request's receipt, from the cartable's finished page (share), shown and shared. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    private RootActivity root;

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    /** The cartable's page of this tab, once its first row is there. */
    private RecyclerView list(int tab) {
        Customer.openTab(root, tab);
        // findViewHolderForAdapterPosition returns null until row 0 is laid out, so the page is
        // returned only once a row exists.
        assertTrue(Shell.idleUntil(() -> Customer.cartableList(root).findViewHolderForAdapterPosition(0) != null));
        return Customer.cartableList(root);
    }

    @Test
    public void aPaidRequestsReceiptIsShownAndShared() throws Exception {
        Accounts.setUp();
        root = Accounts.start().get();
        Accounts.cartable(root, 0);
        // The signed request is paid, then shared from the finished page.
        list(Customer.READY).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay_button).performClick();
        Shell.idle();
        // Approves the biometric prompt that the pay button opened; the idle before it lets the
        // prompt appear.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        View share = list(Customer.FINISHED).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();

        assertTrue(Customer.awaitScreen(root, UiResourceIds.receiptFragment));
        View receipt = Customer.current(root).requireView();
        WebView page = receipt.findViewById(R.id.webView);
        // The URL stays null until the page starts loading.
        assertTrue(Shell.idleUntil(() -> page.getUrl() != null));
        // The URL is the failure message. For a title "Receipt 123", idOf gives "123", so the URL
        // must end with "/receipts/R123".
        assertTrue(page.getUrl(), page.getUrl().endsWith("/receipts/R" + idOf(receipt)));
        receipt.findViewById(R.id.mShare).performClick();
        Shell.idle();
        assertTrue(Customer.message(root).contains("No app to share with"));
    }

    private static String idOf(View receipt) {
        String title = ((TextView) receipt.findViewById(R.id.title)).getText().toString();
        // Takes the text after the last space; a title with no space gives lastIndexOf -1, so the
        // whole title is returned.
        return title.substring(title.lastIndexOf(' ') + 1);
    }
}

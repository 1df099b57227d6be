/*
 * Pays a loan instalment through the account list against the local bank. openTheLoan() picks the
 * loan row's details action and checks the nav destination. payFromFirstDeposit() enters an amount
 * and taps the pay button on the first deposit's row. A valid payment navigates to the payment
 * request details with a serialized PaymentRequest argument, and a refused one leaves the screen
 * on the loan inquiry.
 */
package ir.ba24.key.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.math.BigDecimal;

import ir.ba24.key.Device;
import ir.ba24.key.accounts.Accounts;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** A loan's details from the bank and its instalment paid from a chosen deposit. */
@RunWith(RobolectricTestRunner.class)
public class LoanPaymentTest {
    private RootActivity root;
    /**
     * The shell's nav controller, used to check the current destination and to read its arguments.
     */
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
        root = Accounts.start().get();
        nav = Shell.nav(root);
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    private View screen() {
        // The view of whichever fragment the nav host shows now, looked up again on every call.
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    /** The account list's way in: the loan's row (after the two deposits), its details action. */
    private View openTheLoan() {
        // Row 2 of the account list is the loan, after the user's two deposits.
        Accounts.action(root, 2, "جزییات");
        assertEquals(UiResourceIds.loanInquiryFragment, nav.getCurrentDestination().getId());
        Shell.idle();
        return screen();
    }

    private void payFromFirstDeposit(View screen, String amount) {
        ((EditText) screen.findViewById(R.id.payable_amount)).setText(amount);
        ListView deposits = screen.findViewById(R.id.listview_account);
        // Robolectric does not lay out this list on its own, so it is measured and laid out by
        // hand; without that, getChildAt would have no rows to return.
        deposits.measure(0, 0);
        deposits.layout(0, 0, 1000, 2000);
        // Row 0 is the loan's header, then the user's two deposits; the loan itself is no source.
        assertEquals(3, deposits.getCount());
        // Child 1 is the first deposit, the row after the header.
        deposits.getChildAt(1).findViewById(R.id.list_item_loan_b_pay_button).performClick();
        Shell.idle();
    }

    @Test
    public void theLoansDetailsShowAndItsInstalmentIsSubmittedFromTheDeposit() {
        View screen = openTheLoan();
        String shown = Device.texts(screen);
        // The loan's title and its 20,000,000 amount, with separators, appear on the screen.
        assertTrue(shown, shown.contains("وام خرید کالا") && shown.contains("20,000,000"));
        // The instalments stay hidden until the expand control is tapped.
        screen.findViewById(R.id.expand).performClick();
        Shell.idle();
        assertTrue(Device.texts(screen).contains("قسط 2 (1403/02/15)\n10000000 rials"));

        payFromFirstDeposit(screen, "10000000");
        assertEquals(UiResourceIds.paymentRequestDetailsFragment, nav.getCurrentDestination().getId());
        // The payment request is passed to the details destination as a serializable argument.
        PaymentRequest request = (PaymentRequest) nav.getCurrentBackStackEntry().getArguments().getSerializable("paymentRequest");
        assertNotNull(request.getId());
        assertEquals("0100101001", request.getSource());
        PaymentDestination row = request.getDestinations().get(0);
        assertEquals("0300303001", row.getAccountNo());
        // The amounts are compared with compareTo, so a different BigDecimal scale does not fail
        // the check.
        assertEquals(0, new BigDecimal(10_000_000).compareTo(row.getAmount()));
    }

    @Test
    public void noAmountMoreThanTheDebtIsPaid() {
        View screen = openTheLoan();
        // An empty amount is refused with a prompt to enter one.
        payFromFirstDeposit(screen, "");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("Enter the amount to pay"));
        // 30,000,000 is more than the 20,000,000 the details show, so the payment is refused and
        // the screen stays on the loan inquiry.
        payFromFirstDeposit(screen, "30000000");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("مبلغ از بدهی تسهیلات بیشتر است"));
        assertEquals(UiResourceIds.loanInquiryFragment, nav.getCurrentDestination().getId());
    }
}

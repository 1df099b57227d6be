package ir.ba24.key.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Arrays;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.MainFragmentDirections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountStore;
import unnamed.R;
import unnamed.UiResourceIds;

/** J22: a loan's details from the bank and its instalment paid from a chosen deposit. */
@RunWith(RobolectricTestRunner.class)
public class LoanPaymentTest {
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
        Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.mainFragment);
        // What the account list stores of the stand-in's accounts: a deposit the user may pay from, and the loan.
        KoinJavaComponent.<AccountStore>get(AccountStore.class).saveAccounts(Arrays.asList(
                new Gson().fromJson("{number:'0100101001',name:'حساب جاری',type:'current',balance:'500000000',permissions:['view','read','create']}", Account.class),
                new Gson().fromJson("{number:'0300303001',name:'وام خرید کالا',type:'loan',balance:'20000000',permissions:['view','read','create']}", Account.class)));
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The account list's way in for a loan row (MainFragmentDirections.toLoanInquiry with its number). */
    private View open(String number) {
        nav.navigate(MainFragmentDirections.Companion.toLoanInquiry(number, null));
        Shell.idle();
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private void payFromFirstDeposit(View screen, String amount) {
        ((EditText) screen.findViewById(R.id.payable_amount)).setText(amount);
        ListView deposits = screen.findViewById(R.id.listview_account);
        deposits.measure(0, 0);
        deposits.layout(0, 0, 1000, 2000);
        // Row 0 is the loan's header; the loan itself is no source.
        assertEquals(2, deposits.getCount());
        deposits.getChildAt(1).findViewById(R.id.list_item_loan_b_pay_button).performClick();
        Shell.idle();
    }

    @Test
    public void theLoansDetailsShowAndItsInstalmentIsSubmittedFromTheDeposit() {
        View screen = open("0300303001");
        String shown = Device.texts(screen);
        assertTrue(shown, shown.contains("وام خرید کالا") && shown.contains("20,000,000"));
        screen.findViewById(R.id.expand).performClick();
        Shell.idle();
        assertTrue(Device.texts(screen).contains("قسط 2 (1403/02/15)\n10000000 rials"));

        payFromFirstDeposit(screen, "10000000");
        assertEquals(UiResourceIds.paymentRequestDetailsFragment, nav.getCurrentDestination().getId());
        PaymentRequest request = (PaymentRequest) nav.getCurrentBackStackEntry().getArguments().getSerializable("paymentRequest");
        assertNotNull(request.getId());
        assertEquals("0100101001", request.getSource());
        PaymentDestination row = request.getDestinations().get(0);
        assertEquals("0300303001", row.getAccountNo());
        assertEquals(0, new BigDecimal(10_000_000).compareTo(row.getAmount()));
    }

    @Test
    public void noAmountMoreThanTheDebtOrAnUnknownLoanIsPaid() {
        View screen = open("0300303001");
        payFromFirstDeposit(screen, "");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("Enter the amount to pay"));
        payFromFirstDeposit(screen, "30000000");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("مبلغ از بدهی تسهیلات بیشتر است"));
        assertEquals(UiResourceIds.loanInquiryFragment, nav.getCurrentDestination().getId());

        nav.popBackStack();
        assertTrue(Device.texts(open("0300303999")).contains("There is no valid loan with this number"));
    }
}

package ir.ba24.key.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.common.domain.model.TransferTypeCode;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.AddBillBottomSheet;
import ir.dradevo.kilid.presentation.ui.fragment.MainFragmentDirections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;
import unnamed.UiResourceIds;

/** J21: bills added by bill id and pay id, asked of the bank, listed with their total and paid as one request. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {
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
        // The account list's per-account menu, "pay bill" (MainFragmentDirections.toPayBill).
        Account account = new Account();
        account.setAccountNo("0100101001");
        nav.navigate(MainFragmentDirections.Companion.toPayBill(account));
        Shell.idle();
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void twoBillsAddUpAndPayHandsThemOnAsOneRequest() {
        add("1234567012314", "25030188");
        add("9876543012422", "18030227");
        assertEquals(2, bills().getAdapter().getItemCount());
        assertEquals("730,000", text(R.id.txt_payBill_amountSum));

        screen().findViewById(R.id.btn_payBill_pay).performClick();
        Shell.idle();
        int shown = nav.getCurrentDestination().getId();
        assertTrue(shown == UiResourceIds.paymentRequestDetailsFragment || shown == UiResourceIds.paymentRequestDetailsFragmentOld);
        PaymentRequest request = (PaymentRequest) nav.getCurrentBackStackEntry().getArguments().getSerializable("paymentRequest");
        assertEquals("0100101001", request.getSource());
        List<PaymentDestination> destinations = request.getDestinations();
        assertEquals(2, destinations.size());
        assertEquals("1234567012314", destinations.get(0).getAccountNo());
        assertEquals("25030188", destinations.get(0).getPaymentId());
        assertEquals(new BigDecimal(250000), destinations.get(0).getAmount());
        assertEquals(TransferTypeCode.BILL, destinations.get(1).getTransferTypeCode());
    }

    @Test
    public void idsAreCheckedBeforeTheBankIsAsked() {
        Fragment sheet = openSheet();
        fill(sheet, "", "12345");
        assertEquals("Enter the bill id", ((TextInputLayout) sheet.requireView().findViewById(R.id.tiBillId)).getError().toString());
        assertEquals("The pay id is 6 to 13 digits", ((TextInputLayout) sheet.requireView().findViewById(R.id.tiPayId)).getError().toString());
        assertTrue(sheet.isAdded());
    }

    @Test
    public void anUnknownAPaidOrARepeatedBillIsNotListed() {
        add("1234567012314", "25030188");
        add("1234567012314", "25030188");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("This bill is already in the list"));
        add("5555555012533", "9030285");
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("This bill is already paid"));
        Fragment sheet = openSheet();
        fill(sheet, "1111111111111", "22222222");
        assertTrue(Shell.idleUntil(() -> Device.texts(sheet.requireView().getRootView()).contains("قبضی با این شناسه یافت نشد")));
        assertEquals(1, bills().getAdapter().getItemCount());
    }

    @Test
    public void aScannedBarcodeGivesTheIdsAndAShortOneIsNoBill() {
        scan(openSheet(), "123456701231425030188");
        assertEquals(1, bills().getAdapter().getItemCount());
        Fragment sheet = openSheet();
        scan(sheet, "12345");
        assertFalse(sheet.isAdded());
        assertEquals(1, bills().getAdapter().getItemCount());
    }

    /** The sheet's scan button, the scanner's answer, then the inquiry. */
    private void scan(Fragment sheet, String code) {
        sheet.requireView().findViewById(R.id.btn_addBill_qrCode).performClick();
        Intent scanner = shadowOf(root).getNextStartedActivityForResult().intent;
        shadowOf(root).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Shell.idle();
        if (sheet.isAdded()) {
            sheet.requireView().findViewById(R.id.btn_addBill_register).performClick();
            Shell.idle();
        }
    }

    @Test
    public void aDeletedBillLeavesTheTotalAndAnEmptyListCannotBePaid() {
        add("1234567012314", "25030188");
        bills().measure(0, 0);
        bills().layout(0, 0, 1000, 2000);
        bills().findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shell.idle();
        assertEquals(0, bills().getAdapter().getItemCount());
        assertEquals(View.GONE, screen().findViewById(R.id.txt_payBill_amountSum).getVisibility());
        assertFalse(screen().findViewById(R.id.btn_payBill_pay).isEnabled());
    }

    private View screen() {
        return ((androidx.navigation.fragment.NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private RecyclerView bills() {
        return screen().findViewById(R.id.rv_payBill_items);
    }

    private String text(int id) {
        return ((android.widget.TextView) screen().findViewById(id)).getText().toString();
    }

    private Fragment openSheet() {
        screen().findViewById(R.id.btn_payBill_add).performClick();
        Shell.idle();
        for (Fragment fragment : root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof AddBillBottomSheet) return fragment;
        }
        throw new AssertionError("no add-bill sheet");
    }

    private static void fill(Fragment sheet, String billId, String payId) {
        ((EditText) sheet.requireView().findViewById(R.id.etBillId_addBill)).setText(billId);
        ((EditText) sheet.requireView().findViewById(R.id.etPayId_addBill)).setText(payId);
        sheet.requireView().findViewById(R.id.btn_addBill_register).performClick();
        Shell.idle();
    }

    private void add(String billId, String payId) {
        fill(openSheet(), billId, payId);
    }
}

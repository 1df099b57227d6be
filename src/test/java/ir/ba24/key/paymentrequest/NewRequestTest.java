package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;

import java.util.List;

import ir.ba24.key.Device;
import ir.dradevo.kilid.common.domain.model.PaymentDestination;
import ir.dradevo.kilid.common.domain.model.TransferType;
import ir.dradevo.kilid.common.domain.model.TransferTypeCode;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;

/** J19: a new payment request from a deposit, its destination, the owner's confirmation and the transfer type. */
@RunWith(RobolectricTestRunner.class)
public class NewRequestTest {
    private static final String SOURCE = "0100101001";
    private static final String IBAN = "IR150012000000000400404001";

    private RootActivity root;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        Customer.setUp();
        root = Customer.shell();
        nav = Customer.nav(root);
        // The account list's way in (MainFragmentDirections.toPaymentRequestDestinationInfo).
        Bundle args = new Bundle();
        args.putString("sourceDeposit", SOURCE);
        nav.navigate(UiResourceIds.action_mainFragment_to_paymentRequestDestinationInfoFragment, args);
        Customer.await(() -> false);
    }

    @After
    public void tearDown() {
        Customer.tearDown();
        GlobalContext.INSTANCE.stopKoin();
    }

    private void enter(String destination, String amount) {
        View screen = root.findViewById(UiResourceIds.etDestination).getRootView();
        ((EditText) screen.findViewById(UiResourceIds.etDestination)).setText(destination);
        ((EditText) screen.findViewById(UiResourceIds.destination_amount)).setText(amount);
        screen.findViewById(UiResourceIds.goNextBtn).performClick();
    }

    @Test
    public void anIbansOwnerIsConfirmedAndItsTransferTypesOffered() throws Exception {
        enter(IBAN, "1000000");
        Dialog sheet = Device.awaitDialog(null);
        assertNotNull(sheet);
        assertTrue(Device.texts(sheet.getWindow().getDecorView()).contains("حسین کریمی"));
        sheet.findViewById(UiResourceIds.confirmButton).performClick();

        assertTrue(Customer.await(() -> nav.getCurrentDestination().getId() == UiResourceIds.paymentRequestChooseTransferTypeFragment));
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        PaymentDestination destination = (PaymentDestination) args.getSerializable("DestinationKey");
        assertEquals(IBAN, destination.getAccountNo());
        assertEquals("حسین کریمی", destination.getReceiverName());
        List<TransferType> types = args.getParcelableArrayList("transferTypes");
        assertEquals(TransferTypeCode.PAYA, types.get(0).getCode());
        // Below SATNA's minimum: offered, but not available.
        assertEquals(false, types.get(1).getAvailable());
        assertEquals(3, args.getParcelableArrayList("reasons").size());
    }

    @Test
    public void wrongDestinationsAndAmountsStayOnTheScreen() throws Exception {
        // Check digits wrong: refused before asking the bank.
        enter("IR150012000000000400404002", "1000000");
        Customer.await(() -> false);
        TextView error = root.findViewById(UiResourceIds.tiDestination).findViewById(com.google.android.material.R.id.textinput_error);
        assertNotNull(error);
        enter(IBAN, "0");
        Customer.await(() -> false);
        assertEquals(UiResourceIds.paymentRequestDestinationInfoFragment, nav.getCurrentDestination().getId());

        // An IBAN the bank does not know: its message is shown.
        enter("IR190070000000000999999999", "1000000");
        assertTrue(Customer.await(() -> {
            TextView bar = root.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return bar != null && bar.getText().toString().contains("یافت نشد");
        }));
        assertEquals(UiResourceIds.paymentRequestDestinationInfoFragment, nav.getCurrentDestination().getId());
    }
}

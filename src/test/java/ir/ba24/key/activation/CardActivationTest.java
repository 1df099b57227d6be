package ir.ba24.key.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.lock.MyLockPatternActivity;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyStoreHelper;
import unnamed.UiResourceIds;

/**
 * The key activated with a card: from the key tab's activation button (the bank offers activation
 * by card to a customer holding a card) to the card screen (KilidActivateByCardFragment), its checks
 * and the bank's.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActivationTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.verify();
        UserInfo.setPhoneVerified(true);
        root = Shell.start().get();
        root.findViewById(R.id.remote_activation_btn).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(Shell.idleUntil(() ->
                Shell.nav(root).getCurrentDestination().getId() == UiResourceIds.kilidActivateByCardFragment));
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theCardAndItsOneTimeSecondPasswordActivateTheKey() throws Exception {
        card("6037990000123451", "123");
        root.findViewById(R.id.next).performClick();
        Shell.idle();
        // The second password is on its way: the button counts its time down.
        assertFalse(root.findViewById(R.id.next).isEnabled());
        type(R.id.et_second_pass, BankServer.lastOtp(ActiveUser.PHONE));
        root.findViewById(R.id.submit).performClick();

        // A progress dialog may show first while the bank answers: wait for the confirmation.
        assertTrue(Shell.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(UserInfo.isActive());
        assertEquals(200, ActiveUser.login(KeyStoreHelper.getPushePrivateKey()));
        // No lock pattern yet: the user draws one next.
        assertEquals(MyLockPatternActivity.class.getName(),
                shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortCardNumberIsNotSent_andTheBankRefusesAWrongCvv2() throws Exception {
        String otp = BankServer.lastOtp(ActiveUser.PHONE);
        card("603799000012345", "123");
        root.findViewById(R.id.next).performClick();
        Shell.idle();
        assertEquals(root.getString(R.string.please_enter_valid_card_number),
                ((EditText) root.findViewById(R.id.et_card_number)).getError().toString());
        assertEquals(otp, BankServer.lastOtp(ActiveUser.PHONE));

        // The card's static second password (seed.json), with a wrong CVV2.
        card("6037990000123451", "999");
        type(R.id.et_second_pass, "55667788");
        root.findViewById(R.id.submit).performClick();
        assertTrue(Shell.idleUntil(() -> Phone.texts(root.getWindow().getDecorView()).contains("CVV2 نادرست است")));
        assertFalse(UserInfo.isActive());
        assertEquals(403, ActiveUser.login(KeyStoreHelper.getPushePrivateKey()));
    }

    private void card(String number, String cvv2) {
        type(R.id.et_card_number, number);
        type(R.id.et_cvv2, cvv2);
        type(R.id.et_month, "12");
        type(R.id.et_year, "05");
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}

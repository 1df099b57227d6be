package ir.ba24.key.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.security.KeyStore;
import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.UiResourceIds;

/**
 * For a new user, from the onboarding's enter button: the national id, the fingerprint, the
 * code the bank sends by SMS to the customer's mobile number, then the signature keys. On the way
 * the device's signing key is made and registered with the bank, which answers its tracking code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByNationalIdTest {
    private RootActivity root;

    @Before
    public void start() throws Exception {
        Phone.setUp();
        root = Phone.start();
        ((ViewPager) root.findViewById(R.id.view_pager)).setCurrentItem(2);
        Phone.idle();
        root.findViewById(R.id.button_enter).performClick();
        Phone.idle();
        assertEquals(UiResourceIds.registerNationalCodeFragment, Phone.screen(root));
    }

    @After
    public void stop() {
        Phone.tearDown();
    }

    @Test
    public void aNewUserGivesTheNationalIdAndTheSmsCodeAndGoesOnToTheSignatureKeys() throws Exception {
        submit(Phone.NID);
        assertEquals(UiResourceIds.verifyPhoneFragment, Phone.screen(root));
        String code = BankServer.lastOtp(Phone.PHONE);
        assertNotNull("the code sent to the customer's mobile number", code);

        verify(code);
        assertEquals(UiResourceIds.generateSignatureKeysFragment, Phone.screen(root));
        assertEquals(Phone.NID, UserInfo.getNid());
        assertTrue(UserInfo.getTrackingCode(), UserInfo.getTrackingCode().matches("\\d{8}"));
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertTrue("the device's signing key", keys.containsAlias("pushe"));
    }

    @Test
    public void aNationalCodeMustHaveItsCheckDigit_aForeignCodeItsLength() throws Exception {
        EditText nid = root.findViewById(R.id.nationalCode);
        for (String wrong : new String[]{"0012345678", "00123456"}) {
            type(wrong);
            assertEquals(wrong, root.getString(R.string.text_please_insert_valid_code), String.valueOf(nid.getError()));
        }
        assertNull(BankServer.lastOtp(Phone.PHONE));

        // A foreign national's code has no check digit; the bank knows no such customer.
        root.findViewById(R.id.for_foreign_check).performClick();
        Phone.idle();
        submit("123456789012");
        assertEquals(UiResourceIds.registerNationalCodeFragment, Phone.screen(root));
        assertTrue(Phone.shown(root).contains("مشتری با این کد ملی در بانک یافت نشد"));
    }

    @Test
    public void aWrongCodeIsRefused_aNewOneIsSentOnceTheCountdownEnds() throws Exception {
        submit(Phone.NID);
        String first = BankServer.lastOtp(Phone.PHONE);
        verify(first.equals("11111") ? "22222" : "11111");
        assertEquals(UiResourceIds.verifyPhoneFragment, Phone.screen(root));
        assertTrue(Phone.shown(root).contains(root.getString(R.string.register_national_code_sys_error)));

        assertFalse(root.findViewById(R.id.resend_button).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        root.findViewById(R.id.resend_button).performClick();
        Phone.awaitWork();
        assertFalse("a new countdown", root.findViewById(R.id.resend_button).isEnabled());
        String second = BankServer.lastOtp(Phone.PHONE);
        assertNotEquals(first, second);
        verify(second);
        assertEquals(UiResourceIds.generateSignatureKeysFragment, Phone.screen(root));
    }

    /** Home during the resend countdown, then back: the countdown runs again and resend opens when it ends. */
    @Test
    public void homeDuringTheCountdown_backResendOpensWhenItEnds() throws Exception {
        submit(Phone.NID);
        assertEquals(UiResourceIds.verifyPhoneFragment, Phone.screen(root));
        Phone.shell.pause().stop();
        Phone.shell.restart().resume();
        Phone.idle();
        assertFalse(root.findViewById(R.id.resend_button).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(root.findViewById(R.id.resend_button).isEnabled());
    }

    /**
     * Home while the national id is out with the bank, then back: the screen cancelled
     * the request when it stopped, and its failure lets the user go on again.
     */
    @Test
    public void homeWhileTheNationalIdIsOut_backTheUserCanGoOnAgain() throws Exception {
        type(Phone.NID);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // A task at a time until the request is out: its answer comes through the main looper later.
        while (root.findViewById(R.id.submitNationalID).isEnabled() && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(root.findViewById(R.id.submitNationalID).isEnabled());
        Phone.shell.pause().stop();
        Phone.awaitWork();
        Phone.shell.restart().resume();
        Phone.idle();
        assertTrue(root.findViewById(R.id.submitNationalID).isEnabled());
        submit(Phone.NID);
        assertEquals(UiResourceIds.verifyPhoneFragment, Phone.screen(root));
    }

    private void type(String nid) {
        ((EditText) root.findViewById(R.id.nationalCode)).setText(nid);
        root.findViewById(R.id.submitNationalID).performClick();
        Phone.idle();
    }

    /** A code that passes the screen's check, then the fingerprint the screen asks for. */
    private void submit(String nid) throws Exception {
        type(nid);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Phone.awaitWork();
    }

    private void verify(String code) throws Exception {
        ((EditText) root.findViewById(R.id.code_input)).setText(code);
        root.findViewById(R.id.next_button).performClick();
        Phone.awaitWork();
    }
}

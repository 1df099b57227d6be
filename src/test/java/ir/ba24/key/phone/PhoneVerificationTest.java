package ir.ba24.key.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import unnamed.UiResourceIds;

/**
 * A user whose national id the app keeps but who has no phone yet (the shell sends such a user to
 * the phone screen): the mobile number and national id, checked by the bank, then the SMS code.
 * Google Play services are absent here, so the number hint and the SMS retriever do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {
    private RootActivity root;

    @Before
    public void start() throws Exception {
        Phone.setUp();
        // Stored before Phone.start so the app starts with a national id already kept.
        UserInfo.setNid(Phone.NID);
        root = Phone.start();
        assertEquals(UiResourceIds.getPhoneFragment, Phone.screen(root));
    }

    @After
    public void stop() {
        Phone.tearDown();
    }

    @Test
    public void aWrongCodeIsRefusedByTheBank_theRightOneVerifiesThePhoneAndTheMainScreenFollows() throws Exception {
        enter(Phone.PHONE, Phone.NID);
        assertEquals(UiResourceIds.phoneVerificationFragment, Phone.screen(root));
        String code = BankServer.lastOtp(Phone.PHONE);

        // Always differs from the real code. If the code is "11111", "22222" is typed; otherwise
        // "11111" is typed.
        verify(code.equals("11111") ? "22222" : "11111");
        assertEquals(UiResourceIds.phoneVerificationFragment, Phone.screen(root));
        assertTrue(Phone.shown(root).contains("کد یکبار مصرف نادرست است"));

        verify(code);
        // The correct code leads to the main screen and marks the phone as verified.
        assertEquals(UiResourceIds.mainFragment, Phone.screen(root));
        assertEquals(Phone.PHONE, UserInfo.getPhone());
        assertTrue(UserInfo.isPhoneVerified());
        // The tracking code must be exactly eight digits, and it is shown if the match fails.
        assertTrue(UserInfo.getTrackingCode(), UserInfo.getTrackingCode().matches("\\d{8}"));
        // The customer holds a card: the key tab offers activating the key by it.
        assertEquals(View.VISIBLE, root.findViewById(R.id.remote_activation_btn).getVisibility());
    }

    @Test
    public void aNewCodeMayBeAskedForOnlyOnceTheCountdownEnds_thenTheOldOneNoLongerCounts() throws Exception {
        enter(Phone.PHONE, Phone.NID);
        Button resend = root.findViewById(R.id.phone_verification_resend);
        String first = BankServer.lastOtp(Phone.PHONE);
        assertFalse(resend.isEnabled());
        // The countdown starts at 120 seconds, and the button's label shows the seconds left.
        assertEquals(root.getString(R.string.format_action_resend, 120), resend.getText().toString());

        // After 60 seconds the label reads 60 and the button is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(resend.isEnabled());
        assertEquals(root.getString(R.string.format_action_resend, 60), resend.getText().toString());
        // Another 61 seconds brings the total to 121, past the 120-second countdown, so resend
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());

        resend.performClick();
        // The resend goes to the bank over HTTP, so the test waits for it rather than just idling.
        Phone.awaitWork();
        assertFalse("a new countdown", resend.isEnabled());
        // A fresh code replaces the first one, and typing the first one is now refused.
        assertNotEquals(first, BankServer.lastOtp(Phone.PHONE));
        verify(first);
        assertEquals(UiResourceIds.phoneVerificationFragment, Phone.screen(root));
        assertTrue(Phone.shown(root).contains("کد یکبار مصرف نادرست است"));
    }

    @Test
    public void theNumberMustBeAMobileNumber_theNationalCodeValid_andBothTheCustomers() throws Exception {
        EditText phone = root.findViewById(R.id.phone_edit_text);
        EditText nid = root.findViewById(R.id.nid_edit_text);
        // An empty number gives the empty-number error.
        enter("", Phone.NID);
        assertEquals(root.getString(R.string.phone_empty_error), String.valueOf(phone.getError()));
        // One number is ten digits; the other is eleven digits but starts with 02, not 09. Each
        // must give the invalid-number error.
        for (String wrong : new String[]{"0912123456", "02188001122"}) {
            enter(wrong, Phone.NID);
            assertEquals(wrong, root.getString(R.string.invalid_phone_error), String.valueOf(phone.getError()));
        }
        enter(Phone.PHONE, "");
        assertEquals(root.getString(R.string.enter_your_nid), String.valueOf(nid.getError()));
        // A ten-digit code whose last digit fails the check gives the invalid-code error.
        enter(Phone.PHONE, "0012345678");
        assertEquals("a wrong check digit", root.getString(R.string.invalid_nid), String.valueOf(nid.getError()));
        // The bank's configs serve no foreign nationals: the screen offers no foreign code.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.customer_type_button).getVisibility());
        // None of the inputs above reached the bank, so no code was sent.
        assertNull(BankServer.lastOtp(Phone.PHONE));

        // Another customer's number: the bank refuses it and sends no code.
        enter("09351234567", Phone.NID);
        // The refusal keeps the user on the phone screen, shows the bank's message, and leaves
        // confirm enabled for another try.
        assertEquals(UiResourceIds.getPhoneFragment, Phone.screen(root));
        assertTrue(Phone.shown(root).contains("این شماره همراه به نام صاحب کد ملی ثبت نشده است"));
        assertNull(BankServer.lastOtp("09351234567"));
        assertTrue(root.findViewById(R.id.confirm_button).isEnabled());
    }

    /**
     * Waits for the bank's answer after the click, so callers can assert on the screen that
     * follows.
     */
    private void enter(String phone, String nid) throws Exception {
        ((EditText) root.findViewById(R.id.phone_edit_text)).setText(phone);
        ((EditText) root.findViewById(R.id.nid_edit_text)).setText(nid);
        root.findViewById(R.id.confirm_button).performClick();
        Phone.awaitWork();
    }

    /**
     * Same click-then-wait order as enter, for the SMS code.
     */
    private void verify(String code) throws Exception {
        ((EditText) root.findViewById(R.id.pin_view)).setText(code);
        root.findViewById(R.id.phone_verification_submit).performClick();
        Phone.awaitWork();
    }
}

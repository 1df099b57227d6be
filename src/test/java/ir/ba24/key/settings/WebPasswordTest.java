/*
 * setUp opens the web-password screen from settings, and the tests drive its two fields and submit
 * button. Each rule text is checked by its colour: the primary colour when met, the error colour
 * when not. A submit that should go nowhere is detected by no fingerprint prompt appearing. A good
 * one raises the prompt, and its success sends the password and returns to settings with a
 * message. With the bank server stopped, the same flow shows the general error and stays on the
 * password screen.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.setting.SetWebPasswordFragment;
import ir.dradevo.kilid.presentation.ui.fragment.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.UiResourceIds;

/**
 * The internet bank password set in settings: its rules turn green as they are met while it is
 * typed; a password that fails a rule or differs from its repetition goes nowhere; a good one is
 * sent, signed by the user's fingerprint; one the bank does not answer leaves the screen with an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPasswordTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Session.begin();
        root = Session.shell();
        Screens.openFromDrawer(root, UiResourceIds.SETTING);
        Screens.tap(root.findViewById(R.id.web_password));
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theRulesFollowThePasswordAsItIsTyped() throws Exception {
        // Three lower-case letters meet only the lower-case rule; the length, upper-case and digit
        // rules are not met.
        type(R.id.web_password_editor, "abc");
        assertRule(R.id.password_rule_length_text, false);
        assertRule(R.id.password_rule_upper_case_text, false);
        assertRule(R.id.password_rule_lower_case_text, true);
        assertRule(R.id.password_rule_digit_text, false);

        // Eight characters with an upper-case letter and a digit meet the three rules that were
        // failing.
        type(R.id.web_password_editor, "Abcdefg1");
        assertRule(R.id.password_rule_length_text, true);
        assertRule(R.id.password_rule_upper_case_text, true);
        assertRule(R.id.password_rule_digit_text, true);
    }

    @Test
    public void aPasswordThatFailsARuleOrItsRepetitionIsNotSent() throws Exception {
        // Long enough but without an upper-case letter or a digit, so submitting raises no prompt
        // even though both fields match.
        type(R.id.web_password_editor, "abcdefgh");
        type(R.id.confirm_web_password_editor, "abcdefgh");
        Screens.tap(root.findViewById(R.id.submit_button));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        type(R.id.web_password_editor, "Abcdefg1");
        // Meets every rule but differs from its repetition in the last character, which shows the
        // mismatch message instead of the prompt.
        type(R.id.confirm_web_password_editor, "Abcdefg2");
        Screens.tap(root.findViewById(R.id.submit_button));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(Device.texts(root.getWindow().getDecorView())
                .contains(root.getString(R.string.set_web_password_password_and_confirm_must_be_same)));
        assertTrue(Screens.current(root) instanceof SetWebPasswordFragment);
    }

    @Test
    public void aGoodPasswordIsSetAfterTheFingerprint() throws Exception {
        type(R.id.web_password_editor, "Abcdefg1");
        type(R.id.confirm_web_password_editor, "Abcdefg1");
        Screens.tap(root.findViewById(R.id.submit_button));

        // A valid, matching pair raises the fingerprint prompt instead of sending straight away.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Waits for both the return to settings and the success message, since the bank's answer
        // arrives off the main thread.
        Screens.await(() -> Screens.current(root) instanceof SettingFragment && Device.texts(root.getWindow().getDecorView())
                .contains(root.getString(R.string.set_web_password_success_msg)));

        assertTrue(Screens.current(root) instanceof SettingFragment);
        assertTrue(Device.texts(root.getWindow().getDecorView())
                .contains(root.getString(R.string.set_web_password_success_msg)));
    }

    @Test
    public void withTheBankOutTheScreenStaysWithAnError() throws Exception {
        // Stopped before submitting, so the request sent after the fingerprint gets no answer.
        BankServer.stop();
        type(R.id.web_password_editor, "Abcdefg1");
        type(R.id.confirm_web_password_editor, "Abcdefg1");
        Screens.tap(root.findViewById(R.id.submit_button));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        String error = root.getString(R.string.set_web_password_general_error);
        Screens.await(() -> Device.texts(root.getWindow().getDecorView()).contains(error));

        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(error));
        assertTrue(Screens.current(root) instanceof SetWebPasswordFragment);
    }

    /**
     * Idling after setText runs the work the screen's text listeners post, so the rule colours are
     * current when read.
     */
    private void type(int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
        Screens.idle();
    }

    private void assertRule(int text, boolean met) {
        // Compares resolved colour values, so the rule's text colour must be exactly one of these
        // two.
        int colour = ContextCompat.getColor(root, met ? R.color.colorPrimary : R.color.error_message);
        assertEquals(colour, ((TextView) root.findViewById(text)).getCurrentTextColor());
    }
}

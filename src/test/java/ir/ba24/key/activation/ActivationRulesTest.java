/*
 * Checks the key screen and sign-in for a user left by ActiveUser.verify, whose device key the
 * bank server holds but has not activated. Each test starts the shell, clicks a view and then runs
 * Shell.idle, so the server's answer is handled before asserting on the screen, UserInfo or the
 * nav destination. The key screen moves on only after an accepted activation request, and on a
 * device without a screen lock only once a pattern comes back.
 */
package ir.ba24.key.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.widget.TextView;

import haibison.android.lockpattern.LockPatternActivity;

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
 * The rules the key's activation rests on: the key screen shows the device key and moves on only
 * once the bank has activated it, a device without a screen lock gets the app's pattern first, the
 * bank refuses a request of another tracking code, and a sign-in with a key not yet active shows
 * the inactive-signature dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationRulesTest {

    @Before
    public void setUp() throws Exception {
        // The server URL must be set before any test calls ActiveUser.verify, which sends its
        // requests to bank.server.url.
        Phone.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theKeyScreenMovesOnOnlyOnceTheBankHasActivatedTheKey() throws Exception {
        // The tracking code the server issued for the registered key; the screen must show this
        // same value.
        String trackingCode = ActiveUser.verify();
        RootActivity root = Shell.start().get();
        assertEquals(UiResourceIds.generateSignatureKeysFragment, Shell.nav(root).getCurrentDestination().getId());
        assertEquals(KeyStoreHelper.getEncodedPublicKeyDigest(), text(root, R.id.public_key_digest));
        assertEquals(trackingCode, text(root, R.id.tracking_code));

        // Confirming before any activation request leaves the user inactive on the key screen,
        // with the not-yet-active message shown.
        root.findViewById(R.id.confirm).performClick();
        Shell.idle();
        assertTrue(Phone.texts(root.getWindow().getDecorView()).contains("امضای شما هنوز فعال نشده است"));
        assertFalse(UserInfo.isActive());
        assertEquals(UiResourceIds.generateSignatureKeysFragment, Shell.nav(root).getCurrentDestination().getId());

        // Sending the activation request is what lets the next confirm find the key active and
        // leave the key screen.
        root.findViewById(R.id.request_activation).performClick();
        Shell.idle();
        root.findViewById(R.id.confirm).performClick();
        Shell.idle();
        assertTrue(UserInfo.isActive());
        assertNotEquals(UiResourceIds.generateSignatureKeysFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    @Test
    public void aDeviceWithoutAScreenLockGetsTheAppsPatternFirst() throws Exception {
        ActiveUser.verify();
        RootActivity root = Shell.start().get();
        root.findViewById(R.id.request_activation).performClick();
        Shell.idle();
        // The user takes the screen lock off while the key screen is open.
        shadowOf(root.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        root.findViewById(R.id.confirm).performClick();
        Shell.idle();

        // Instead of navigating, confirm starts the app's pattern activity and stays on the key
        // screen until its result arrives.
        Intent pattern = shadowOf(root).getNextStartedActivity();
        assertEquals(MyLockPatternActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(UiResourceIds.generateSignatureKeysFragment, Shell.nav(root).getCurrentDestination().getId());
        // The pattern comes back as a char array; UserInfo keeps it as the string 1235.
        shadowOf(root).receiveResult(pattern, Activity.RESULT_OK,
                new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "1235".toCharArray()));
        Shell.idle();
        assertEquals("1235", UserInfo.getPattern());
        assertNotEquals(UiResourceIds.generateSignatureKeysFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    @Test
    public void theBankRefusesAnActivationRequestOfAnotherTrackingCode() throws Exception {
        ActiveUser.verify();
        // Replaces the stored tracking code with one the server did not issue, so the activation
        // request is refused.
        UserInfo.setTrackingCode("11111111");
        RootActivity root = Shell.start().get();
        root.findViewById(R.id.request_activation).performClick();
        Shell.idle();
        String screen = Phone.texts(root.getWindow().getDecorView());
        assertFalse(screen.contains(root.getString(R.string.activation_request_sent)));
        assertTrue(screen.contains("کد رهگیری نادرست است"));

        // A refused request leaves the key inactive, so confirming still does not activate the
        // user.
        root.findViewById(R.id.confirm).performClick();
        Shell.idle();
        assertFalse(UserInfo.isActive());
    }

    @Test
    public void signingInWithAKeyNotYetActiveShowsTheInactiveSignatureDialog() throws Exception {
        ActiveUser.verify();
        // Unlike the key-screen tests, the phone is marked verified here, and this test then signs
        // in through confirm_btn and the biometric prompt.
        UserInfo.setPhoneVerified(true);
        RootActivity root = Shell.start().get();
        root.findViewById(R.id.confirm_btn).performClick();
        Shell.idle();
        // A successful biometric check sends the sign-in with a key the server has not activated.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        AlertDialog dialog = (AlertDialog) Phone.awaitDialog(null);
        assertNotNull(dialog);
        assertEquals(root.getString(R.string.sign_key_not_activated_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(UserInfo.isActive());
        // The refused sign-in stores no access token.
        assertNull(new unnamed.TokenStore(root).getAccessToken());
    }

    private static String text(RootActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests open the Chakad home from a freshly started shell and drive its profile, with
 * the profile status reset to 0 before each start. The observed status values are 0 before any
 * change, 1 after activation and 2 after deactivation; the tests wait on these values rather than
 * on the screen. openProfile gives the user a certificate through Cartable.certified and opens the
 * profile. activate adds the submit tap and a successful biometric prompt, then waits for status
 * 1. The tests cover activation, deactivation with a confirmation, recreating the activity over
 * the success dialog, and a stopped bank.
 */
package ir.ba24.key.chakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.ChakadUserInfo;

/**
 * Chakad, from the services page's cheque tile (Cartable.home): the Chakad home
 * set up from the customer's status, and the profile, from the home's profile button once the user
 * has a certificate, activated with the user's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ChakadProfileTest {
    /**
     * The controller is kept so that a test can recreate the activity the way a rotation does.
     */
    private ActivityController<RootActivity> shell;
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        ChakadUserInfo.INSTANCE.setProfileStatus(0); // a new process knows no status yet
        Bank.begin();
        // This is the shell package's Shell, written out in full because the imported Shell is the
        // activation helper used for idling.
        shell = ir.ba24.key.shell.Shell.start();
        root = shell.get();
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theChequeTileLeadsToTheChakadHomeSetFromTheStatus() {
        Cartable.home(root);

        Shell.idleUntil(() -> ((TextView) root.findViewById(R.id.electronic_certificate_btn)).getText()
                .toString().equals(root.getString(R.string.electronic_certificate_request)));
        // With no certificate the profile button shows its activation label but stays disabled.
        assertEquals(root.getString(R.string.chakad_profile_activation),
                ((TextView) root.findViewById(R.id.chakad_profile_btn)).getText().toString());
        // No certificate yet: the profile, chequebook and cartable stay closed.
        assertFalse(root.findViewById(R.id.chakad_profile_btn).isEnabled());
        assertFalse(root.findViewById(R.id.cheque_book_tv).isEnabled());
        assertFalse(root.findViewById(R.id.cheque_request_tv).isEnabled());
        assertFalse(root.findViewById(R.id.cartable_tv).isEnabled());
    }

    @Test
    public void theProfileIsActivatedWithTheUsersSignature() throws Exception {
        openProfile();
        assertTrue(Device.texts(root.findViewById(R.id.full_name).getRootView()).contains(ActiveUser.NID));

        // Submitting starts a BiometricPrompt; Robolectric's shadow then reports a successful
        // authentication for the current session, which lets the signed request go out.
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 1);

        assertEquals(1, ChakadUserInfo.INSTANCE.getProfileStatus());
        // An active profile turns the submit button into the deactivation action.
        assertEquals(root.getString(R.string.profile_deactivation),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    @Test
    public void deactivationAsksFirstAndIsSignedToo() throws Exception {
        activate();
        Device.awaitDialog(null).findViewById(android.R.id.button1).performClick(); // the success dialog goes back
        Shell.idle();

        // The profile is reopened from the home after the success dialog has taken the user back.
        Cartable.tap(root.findViewById(R.id.chakad_profile_btn));
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        // Deactivation shows a confirmation first; only its positive button leads on to the
        // signature.
        android.app.Dialog confirm = Device.awaitDialog(null);
        assertTrue(Device.texts(confirm.getWindow().getDecorView()).contains(root.getString(R.string.are_you_sure_for_this)));
        confirm.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 2);

        assertEquals(2, ChakadUserInfo.INSTANCE.getProfileStatus());
        // Once deactivated, the button offers a new request again.
        assertEquals(root.getString(R.string.submit_request),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    @Test
    public void aPhoneTurnedOnTheSuccessDialogLeavesTheProfileActiveAndUsable() throws Exception {
        activate();
        Device.awaitDialog(null);

        // The activity is recreated while the success dialog is up, and root must then point at
        // the new instance for every later view lookup.
        root = shell.recreate().get();
        Shell.idle();
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        // A confirmation on submit shows that the recreated screen still treats the profile as
        // active, because deactivateAsksFirst shows that only an active profile asks first.
        assertTrue(Device.texts(Device.awaitDialog(null).getWindow().getDecorView()).contains(root.getString(R.string.are_you_sure_for_this)));
    }

    @Test
    public void withTheBankOutTheProfileStaysAsItWas() throws Exception {
        openProfile();
        // The bank is stopped after the profile is open, so the signature succeeds but the request
        // fails.
        BankServer.stop();
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();

        assertEquals(0, ChakadUserInfo.INSTANCE.getProfileStatus());
        // Neither the stored status nor the button label changed after the failed request.
        assertEquals(root.getString(R.string.submit_request),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    /** The Chakad home's profile button, which the user's certificate opens. */
    private void openProfile() throws Exception {
        Cartable.certified(root);
        Cartable.tap(root.findViewById(R.id.chakad_profile_btn));
    }

    /** The profile opened and activated with the user's signature. */
    private void activate() throws Exception {
        openProfile();
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Waiting on the stored status rather than on the screen ends only once the bank's answer
        // has been saved.
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 1);
    }
}

package ir.ba24.key.chakad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavDeepLinkRequest;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.ChakadUserInfo;
import unnamed.UiResourceIds;

/**
 * Chakad (J30, first part), from the home page's cheque tile (its action; the home page is not built
 * yet) and the profile group's deep link: the Chakad home set up from the customer's status, and the
 * profile activated with the user's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ChakadProfileTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Bank.begin();
        UserInfo.setChakadStatus(true); // as the splash screen keeps it from the configs' features
        ChakadUserInfo.INSTANCE.setProfileStatus(0); // a new process knows no status yet
        root = Shell.start().get();
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theChequeTileLeadsToTheChakadHomeSetFromTheStatus() {
        Bundle args = new Bundle();
        args.putSerializable("SERVICE_CHEQUE_KEY", ServiceModel.ServiceType.Cheque);
        Shell.nav(root).navigate(UiResourceIds.action_mainFragment_to_chequeService, args);
        Shell.idle();
        tapTile(root.getString(R.string.chekad_service_digital_cheque));

        Shell.idleUntil(() -> ((TextView) root.findViewById(R.id.electronic_certificate_btn)).getText()
                .toString().equals(root.getString(R.string.electronic_certificate_request)));
        assertEquals(root.getString(R.string.chakad_profile_activation),
                ((TextView) root.findViewById(R.id.chakad_profile_btn)).getText().toString());
        // No certificate yet: the profile, chequebook and cartable stay closed.
        assertFalse(root.findViewById(R.id.chakad_profile_btn).isEnabled());
        assertFalse(root.findViewById(R.id.cheque_book_tv).isEnabled());
        assertFalse(root.findViewById(R.id.cheque_request_tv).isEnabled());
        assertFalse(root.findViewById(R.id.cartable_tv).isEnabled());
    }

    @Test
    public void theProfileIsActivatedWithTheUsersSignature() {
        openProfile();
        assertTrue(Device.texts(root.findViewById(R.id.full_name).getRootView()).contains(ActiveUser.NID));

        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 1);

        assertEquals(1, ChakadUserInfo.INSTANCE.getProfileStatus());
        assertEquals(root.getString(R.string.profile_deactivation),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    @Test
    public void deactivationAsksFirstAndIsSignedToo() throws Exception {
        openProfile();
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 1);
        Device.awaitDialog(null).findViewById(android.R.id.button1).performClick(); // the success dialog goes back
        Shell.idle();

        tapTile(root.getString(R.string.natural_profile));
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        android.app.Dialog confirm = Device.awaitDialog(null);
        assertTrue(Device.texts(confirm.getWindow().getDecorView()).contains(root.getString(R.string.are_you_sure_for_this)));
        confirm.findViewById(android.R.id.button1).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 2);

        assertEquals(2, ChakadUserInfo.INSTANCE.getProfileStatus());
        assertEquals(root.getString(R.string.submit_request),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    @Test
    public void withTheBankOutTheProfileStaysAsItWas() {
        openProfile();
        BankServer.stop();
        root.findViewById(R.id.submit_request).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();

        assertEquals(0, ChakadUserInfo.INSTANCE.getProfileStatus());
        assertEquals(root.getString(R.string.submit_request),
                ((TextView) root.findViewById(R.id.submit_request)).getText().toString());
    }

    private void openProfile() {
        Shell.nav(root).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse(
                "app://deeplink.example/service_menu_fragment?SERVICE_CHEQUE_KEY=ChakadProfile")).build());
        Shell.idle();
        tapTile(root.getString(R.string.natural_profile));
    }

    private void tapTile(String title) {
        RecyclerView tiles = root.findViewById(R.id.rv_menu_items);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (Device.texts(tile).contains(title)) {
                tile.performClick();
                Shell.idle();
                return;
            }
        }
        throw new AssertionError("no tile " + title + " in " + Device.texts(tiles));
    }
}

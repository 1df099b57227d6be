package ir.ba24.key.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.model.UserRest;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.TokenStore;
import unnamed.UserService;

/**
 * A user whose phone is verified (the device key registered with the bank) opens the key tab,
 * asks the bank to activate the key, confirms with the fingerprint and is signed in with the key.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyActivationTest {

    @Before
    public void setUp() throws Exception {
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
    public void aVerifiedUserActivatesTheKeyAndSignsIn() throws Exception {
        String trackingCode = ActiveUser.verify();
        // Back after verifying the phone: the main screen's key tab.
        UserInfo.setPhoneVerified(true);
        RootActivity root = Shell.start().get();
        assertEquals(trackingCode, ((TextView) root.findViewById(R.id.tracking_code_value)).getText().toString());

        root.findViewById(R.id.push_activation_btn).performClick();
        Shell.idle();
        assertTrue(Phone.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.activation_request_sent)));
        root.findViewById(R.id.confirm_btn).performClick();
        Shell.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();

        assertTrue(UserInfo.isActive());
        assertNotNull(new TokenStore(root).getAccessToken());
        // The session's next request carries the login's token and the key's signature: the bank
        // answers the profile only to both.
        AtomicReference<UserRest> profile = new AtomicReference<>();
        KoinJavaComponent.<UserService>get(UserService.class).getUserProfile(new ApiCallback<UserRest>() {
            @Override
            public void onSuccess(UserRest result) {
                profile.set(result);
            }
        });
        Shell.idle();
        assertNotNull(profile.get());
        assertEquals("1000001", profile.get().getCif());
    }
}

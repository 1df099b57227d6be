package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.drawer.KilidWebFragment;
import ir.dradevo.kilid.presentation.ui.fragment.drawer.PichakWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.UiResourceIds;

/**
 * The web pages the drawer opens: the internet bank, signed in with a challenge from the bank that
 * the user's key signs (which the bank accepts once), and the Pichak site at the address the bank
 * gives.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Session.begin();
        root = Session.shell();
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theInternetBankSignsInWithTheUsersKey() throws Exception {
        Screens.openFromDrawer(root, UiResourceIds.KILID_WEB);
        assertTrue(Screens.current(root) instanceof KilidWebFragment);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        WebView page = root.findViewById(R.id.web_view);
        Screens.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(AppConfig.getInstance().getBaseUrl() + "/" + UserInfo.getNid() + "/signin", url);
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        assertEquals(UserInfo.getNid(), headers.get("nid"));
        assertNotNull(headers.get("auth-code"));
        // The page the web view asks for with these headers: the bank signs the user in, once.
        assertEquals(200, open(url, headers).getResponseCode());
        assertEquals(401, open(url, headers).getResponseCode());
    }

    @Test
    public void pichakOpensTheAddressTheBankGives() throws Exception {
        Screens.openFromDrawer(root, UiResourceIds.PICHAK);
        Screens.await(() -> Screens.current(root) instanceof PichakWebFragment);

        WebView page = root.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://bank.example/pichak?token="));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.title_pichak)));
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        return connection;
    }
}

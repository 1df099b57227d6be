/*
 * Drives the drawer's web screens against the local bank server. openInternetBank opens the
 * internet bank, passes the fingerprint and waits for the web view to load its sign-in address.
 * The sign-in test then replays the headers the view sent through open, showing the bank accepts
 * them only once. The picture test calls the page's chrome client directly and follows the camera
 * path through the media sheet. It then starts a download, passes the fingerprint and replays the
 * queued request's headers. The last test checks only the web view's first address for the other
 * site.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.presentation.MediaChooseBottomSheet;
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
 * the user's key signs (which the bank accepts once), taking photos from the phone's camera and giving
 * reports the key's signature downloads; and the Pichak site at the address the bank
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
        WebView page = openInternetBank();
        String url = shadowOf(page).getLastLoadedUrl();
        // The sign-in address is the bank's base URL followed by the user's national id.
        assertEquals(AppConfig.getInstance().getBaseUrl() + "/" + UserInfo.getNid() + "/signin", url);
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        assertEquals(UserInfo.getNid(), headers.get("nid"));
        // Only the presence of this header is checked, not its value.
        assertNotNull(headers.get("auth-code"));
        // The page the web view asks for with these headers: the bank signs the user in, once.
        assertEquals(200, open(url, headers).getResponseCode());
        assertEquals(401, open(url, headers).getResponseCode());
    }

    @Test
    public void theInternetBankTakesAPictureAndGivesASignedReport() throws Exception {
        WebView page = openInternetBank();
        // The page asks for a file: the sheet's camera (allowed), then the photo it takes.
        shadowOf(root.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the callback lambda store the chosen Uris, which a plain local
        // variable could not hold.
        Uri[][] picked = new Uri[1][];
        // Called directly, as the page's file input would call it, with params asking for one file
        // of any type.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, new AnyFile());
        Screens.idle();
        List<Fragment> shown = Screens.current(root).getParentFragmentManager().getFragments();
        // The media sheet is the fragment added last beside the current screen.
        MediaChooseBottomSheet sheet = (MediaChooseBottomSheet) shown.get(shown.size() - 1);
        Screens.tap(sheet.requireDialog().findViewById(R.id.camera));
        Intent camera = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No result data is passed, so the photo must come from the output Uri the app gave the
        // camera.
        shadowOf(root).receiveResult(camera, Activity.RESULT_OK, null);
        // The page's callback receives exactly that Uri and nothing else.
        assertArrayEquals(new Uri[]{photo}, picked[0]);
        assertEquals("ir.ba24.key.fileprovider", photo.getAuthority());

        // The page's report is downloaded with the key's signature, after the fingerprint.
        String url = AppConfig.getInstance().getBaseUrl() + "/" + UserInfo.getNid() + "/web/reports/statement";
        // Starting the download asks for the fingerprint before any request is queued.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "", "attachment; filename=statement.txt", "text/plain", 0);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Screens.idle();
        DownloadManager downloads = root.getSystemService(DownloadManager.class);
        Map<String, String> headers = new HashMap<>();
        // Copies the first queued request's headers into a map so the same request can be made to
        // the server.
        shadowOf(shadowOf(downloads).getRequest(0)).getRequestHeaders().forEach(h -> headers.put(h.first, h.second));
        HttpURLConnection report = open(url, headers);
        assertEquals(200, report.getResponseCode());
        // A success with the report's content shows the bank accepted the signature the app
        // attached.
        assertTrue(new String(report.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("statement\n"));
    }

    @Test
    public void pichakOpensTheAddressTheBankGives() throws Exception {
        Screens.openFromDrawer(root, UiResourceIds.PICHAK);
        Screens.await(() -> Screens.current(root) instanceof PichakWebFragment);

        WebView page = root.findViewById(R.id.web_view);
        // Only the start of the address is checked; the token after it comes from the bank.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://bank.example/pichak?token="));
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.title_pichak)));
    }

    /** What the page's file input asks for (any one file). */
    private static final class AnyFile extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single file, and the empty accept types put no limit on its kind.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[0]; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    /** The internet bank from the drawer, signed in after the fingerprint. */
    private WebView openInternetBank() throws Exception {
        Screens.openFromDrawer(root, UiResourceIds.KILID_WEB);
        // Checked without waiting, since the drawer's navigation already ran in openFromDrawer's
        // idle.
        assertTrue(Screens.current(root) instanceof KilidWebFragment);
        // The sign-in address is loaded only after the fingerprint passes.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        WebView page = root.findViewById(R.id.web_view);
        Screens.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
        // Nothing is sent until the caller asks for the response code or body, so headers set here
        // go with the request. Each call opens a new connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        return connection;
    }
}

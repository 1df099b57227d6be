/*
 * Checks the update offered when the app starts, using a local bank server. Before each test the
 * phone is set up fresh and the bank server is started, with its address passed to the app as the
 * system property bank.server.url. After each test the server, the property and Koin are cleared.
 * The test publishes version 684 and taps update on the dialog the splash shows. It then waits for
 * the splash to close and checks the install intent it leaves behind and the downloaded file.
 */
package ir.ba24.key.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;
import unnamed.UpdateDialog;

/** The update offered at the start, downloaded from the bank and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Before
    public void startBank() throws Exception {
        Phone.setUp();
        // The value start(0) returns becomes the port in the URL, so the app reaches the server
        // this test just started.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        // Koin's global context lasts across tests; stopping it lets the next test's set-up start
        // it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anOptionalUpdateIsDownloadedAndInstalled() throws Exception {
        BankServer.publishVersion(684, "3.13.11.0", false, "پرداخت قبض");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null means no earlier dialog to skip; Phone.startToRoot passes the previous dialog to
        // wait for the next one.
        UpdateDialog update = (UpdateDialog) Phone.awaitDialog(null);
        update.findViewById(UiResourceIds.update).performClick();

        // The download runs on its own thread; the installer is started and the app closes.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            // The real sleep gives the download thread time to work. idleFor then moves the
            // looper's clock 100 ms and runs what it posted. At most 100 rounds is about 5 s of
            // real time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs anything posted while the splash was finishing before the checks read its state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(update.isShowing());
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the installer", install);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The content URI points at the same cache file that is opened below,
        // external_files/KeyLead.apk.
        assertEquals("content://ir.ba24.key.provider/cache/external_files/KeyLead.apk", install.getData().toString());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(splash.getCacheDir(), "external_files/KeyLead.apk");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            // Only the first entry is read: readAllBytes stops at that entry's end, and it must
            // name the published version code 684.
            zip.getNextEntry();
            assertTrue(new String(zip.readAllBytes()).contains("Version-Code: 684"));
        }
    }
}

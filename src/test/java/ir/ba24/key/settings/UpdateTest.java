/*
 * Opens the update screen from settings and waits for whichever view the bank's version answer
 * reveals. With the server's default version, the up-to-date view shows this build's change notes.
 * After a newer build is published, the download button appears with that build's notes. Tapping
 * the button ends in an install intent for the downloaded file.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;

/**
 * The app's version checked from settings: this build is the bank's latest, with its changes; or a
 * newer one is downloaded from the bank and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() throws Exception {
        Session.begin();
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theLatestBuildShowsItsChanges() throws Exception {
        RootActivity root = openUpdate();
        View updated = root.findViewById(R.id.updated);
        Screens.await(() -> updated.getVisibility() == View.VISIBLE);

        // Once the answer is in, the progress and update details are hidden, leaving only the
        // up-to-date view.
        assertEquals(View.GONE, root.findViewById(R.id.update_progress).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.update_info).getVisibility());
        // Passed as the failure message, so a missing text shows what the screen held.
        String shown = Device.texts(root.getWindow().getDecorView());
        assertTrue(shown, shown.contains("آخرین نسخه برنامه نصب است"));
        assertTrue(shown, shown.contains("انتقال کارت به کارت"));
    }

    @Test
    public void aNewerBuildIsDownloadedAndInstalled() throws Exception {
        // Published before the screen opens, so the version check already sees it.
        BankServer.publishVersion(684, "3.13.11.0", false, "پرداخت قبض");
        RootActivity root = openUpdate();
        View download = root.findViewById(R.id.direct_download);
        Screens.await(() -> download.getVisibility() == View.VISIBLE);
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains("پرداخت قبض"));

        Screens.tap(download);
        // The download runs off the main thread, so the install intent is peeked at, not taken,
        // while waiting for it to appear.
        Screens.await(() -> shadowOf(root).peekNextStartedActivity() != null);
        Intent install = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The file is handed to the installer through the app's content provider as a content URI.
        assertEquals("content://ir.ba24.key.provider/cache/external_files/KeyLead.apk", install.getData().toString());
    }

    private static RootActivity openUpdate() throws Exception {
        RootActivity root = Session.shell();
        Screens.openFromDrawer(root, UiResourceIds.SETTING);
        Screens.tap(root.findViewById(R.id.update));
        return root;
    }
}

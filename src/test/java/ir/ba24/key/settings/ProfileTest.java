/*
 * Places the profile screen in the main shell by hand and checks three things. It fetches the
 * customer number from the bank, shows it in its formatted text alongside a non-empty list, and
 * copies the bare number when tapped. Setup and teardown follow Session's steps but skip resetting
 * the user info and the lock state.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.setting.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockPrefs;

/**
 * The profile screen. Nothing in the built app opens it (its callers were the older shell's), so the
 * test shows it in the main shell as those callers did.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Port 0 lets the server pick a free port, and the app reads the bank's address from this
        // property.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        root = Shell.start().get();
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theProfileFetchesTheCustomerNumberFromTheBank_andCopiesIt() throws Exception {
        // With no stored customer number, the screen has to ask the bank for it.
        LockPrefs.setCif(null);
        ProfileFragment profile = new ProfileFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        TextView cif = profile.requireView().findViewById(R.id.cif);
        // The number's view becomes visible only once the bank's answer arrives.
        Screens.await(() -> cif.getVisibility() == View.VISIBLE);
        assertEquals(root.getString(R.string.cif_format, "1000001"), cif.getText().toString());
        assertTrue(profile.recyclerView.getAdapter().getItemCount() > 0);

        Screens.tap(cif);
        ClipboardManager clipboard = (ClipboardManager) root.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the number alone, without the format that surrounds it on screen.
        assertEquals("1000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

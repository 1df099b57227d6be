/*
 * Opens the invite screen from the drawer and checks the code the bank returns. The code is shown
 * on a button, copied to the clipboard when that button is tapped, and placed in the text of a
 * send intent when sharing.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import ir.ba24.key.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.drawer.InviteFriendsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;

/** The user's invitation code from the bank, shown, copied and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    @Before
    public void setUp() throws Exception {
        Session.begin();
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theCodeIsCopiedAndShared() throws Exception {
        RootActivity root = Session.shell();
        Screens.openFromDrawer(root, UiResourceIds.INVITE_FRIENDS);
        // The screen appears once the bank has answered.
        Screens.await(() -> Screens.current(root) instanceof InviteFriendsFragment);

        // The stand-in's code is the user's customer number after INV.
        Button code = root.findViewById(R.id.invite);
        assertEquals("INV1000001", code.getText().toString());
        Screens.tap(code);
        ClipboardManager clipboard = (ClipboardManager) root.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare code, the same as the button's text.
        assertEquals("INV1000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Screens.tap(root.findViewById(R.id.share));
        // Robolectric records started activities instead of launching them; this takes the share
        // intent out of that record.
        Intent share = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only containment is checked, so the share text may surround the code with other words.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("INV1000001"));
    }
}

/*
 * Drives the app's main screen in Robolectric for an activated user. Each test first reaches the
 * screen through Shell.start, which runs the splash flow against the bank server that Shell.setUp
 * started on a local port. The tests check the tab pager, the drawer header (name, and a cif that
 * is copied on click), the drawer's menu items and the destinations they open, exit, the
 * notification permission rationale, and the avatar upload. Shell.idle follows each action because
 * the bank's answers come in on other threads and only take effect once the main looper runs.
 * tearDown stops the server and Koin so the next setUp starts both afresh.
 */
package ir.ba24.key.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.content.ClipboardManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;

import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/** An active user lands on the main shell: its tabs, the drawer's header and a menu item, exit; the avatar's upload. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() throws Exception {
        // Passing false denies POST_NOTIFICATIONS, so the shell asks for it on start; the first
        // test checks that request.
        Shell.setUp(false);
    }

    @After
    public void tearDown() {
        Shell.tearDown();
    }

    @Test
    public void anActiveUserSeesTheKeyTab_andTheDrawerWithNameAndCif_whoseSettingsItemOpensSettings_andExitLeaves() throws Exception {
        // Shell.start unlocks the splash with the fingerprint and confirms its notices. It then
        // opens RootActivity with the intent the splash started, and stops the splash.
        RootActivity root = Shell.start().get();

        assertEquals(UiResourceIds.mainFragment, Shell.nav(root).getCurrentDestination().getId());
        ViewPager pager = root.findViewById(UiResourceIds.view_pager);
        // The pager has three tabs and starts on index 1, the key tab. The services button moves
        // it to index 0 and marks services selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(root.findViewById(UiResourceIds.kilid).isSelected());
        root.findViewById(UiResourceIds.services).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(root.findViewById(UiResourceIds.services).isSelected());
        // With the permission denied in setUp, the shell's last request names POST_NOTIFICATIONS
        // and nothing else.
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(root).getLastRequestedPermission().requestedPermissions));

        NavigationView drawer = root.findViewById(UiResourceIds.navigationView);
        TextView name = drawer.getHeaderView(0).findViewById(UiResourceIds.name);
        TextView cif = cif(root);
        assertEquals("علی رضایی", name.getText().toString());
        // The cif view holds a formatted holder string, so only containment is checked. The cif
        // itself is fetched by the shell from the bank, since Shell.setUp stores none.
        assertTrue(cif.getText().toString(), cif.getText().toString().contains("1000001"));
        // Clicking the cif puts the bare number, without the holder text, on the clipboard.
        cif.performClick();
        ClipboardManager clipboard = root.getSystemService(ClipboardManager.class);
        assertEquals("1000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The drawer's slide needs drawing, which Robolectric does not do: its item is chosen as is.
        assertTrue(drawer.getMenu().findItem(UiResourceIds.SETTING).isVisible());
        drawer.getMenu().performIdentifierAction(UiResourceIds.SETTING, 0);
        Shell.idle();
        assertEquals(UiResourceIds.settingFragment, Shell.nav(root).getCurrentDestination().getId());

        // An active user signs out (deactivates the key) from the profile; the drawer offers only exit.
        assertFalse(drawer.getMenu().findItem(UiResourceIds.SIGN_OUT).isVisible());
        // EXIT finishes the root and starts the splash screen again, which is why the next started
        // activity is SplashActivity.
        drawer.getMenu().performIdentifierAction(UiResourceIds.EXIT, 0);
        assertTrue(root.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void severalCifsAreNumbered_andWithoutTheBankTheUnknownCifIsHidden() throws Exception {
        // Two comma-separated cifs are listed one per line and numbered from 1: "1000001,1000009"
        // becomes "\n1) 1000001\n2) 1000009" inside the holder string.
        UserInfo.setCif("1000001,1000009");
        RootActivity root = Shell.start().get();
        assertEquals(root.getString(R.string.profile_cifs_holder, "\n1) 1000001\n2) 1000009"), cif(root).getText().toString());

        // With no cif stored, the shell has to fetch it from the bank when it opens.
        root.finish();
        UserInfo.setCif(null);
        // The splash still needs the bank, so its intent is built while the server runs. The
        // server is stopped only before the root opens, so the cif fetch fails and the view is
        // GONE.
        Intent shell = Shell.splash(Map.of());
        BankServer.stop();
        assertEquals(View.GONE, cif(Shell.open(shell).get()).getVisibility());
    }

    @Test
    public void aPhoneTurnedOnTheNotificationRationaleShowsOnlyTheRationale_whoseOkAsksForThePermission() throws Exception {
        // The user turned notifications down once, so the shell says why it asks before asking again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        // With the rationale flag set, the shell shows only the rationale and has not yet
        // requested the permission.
        ActivityController<RootActivity> shell = Shell.start();
        String rationale = shell.get().getString(R.string.notif_permission_rationale, shell.get().getString(R.string.app_name));
        assertEquals(Arrays.asList(rationale), showing());

        // Recreating the activity, as on rotation, must not stack a second rationale; showing()
        // still returns exactly one text.
        RootActivity root = shell.recreate().get();
        Shell.idle();
        assertEquals(Arrays.asList(rationale), showing());
        // Clicks OK on the dialogs still showing, which here is only the rationale; the permission
        // request follows that click.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        Shell.idle();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(root).getLastRequestedPermission().requestedPermissions));
    }

    /** The texts of the dialogs showing, one a dialog. */
    private static List<String> showing() {
        // Dismissed dialogs stay in getShownDialogs, hence the isShowing filter.
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Takes only the first line of a dialog's texts, so each showing dialog adds one
                // entry.
                texts.add(Device.texts(dialog.getWindow().getDecorView()).split("\n")[0]);
            }
        }
        return texts;
    }

    private static TextView cif(RootActivity root) {
        // The drawer's header view at index 0 holds both the name and the cif text views.
        return ((NavigationView) root.findViewById(UiResourceIds.navigationView)).getHeaderView(0).findViewById(UiResourceIds.cif);
    }

    @Test
    public void eachMenuItemOpensItsScreen_pichakAndTheInvitationWithTheBanksAnswer() throws Exception {
        RootActivity root = Shell.start().get();
        NavController nav = Shell.nav(root);
        // Pairs each menu item id with the destination it must open. CALL_CENTER is expected to
        // leave the nav on mainFragment.
        int[][] items = {{UiResourceIds.KILID_WEB, UiResourceIds.kilidWebFragment},
                {UiResourceIds.CARD_ACTIVATION, UiResourceIds.cardActivationFragment},
                {UiResourceIds.PICHAK, UiResourceIds.pichakWebFragment},
                {UiResourceIds.INVITE_FRIENDS, UiResourceIds.inviteFriendsFragment},
                {UiResourceIds.ACCOUNT_MANAGEMENT, UiResourceIds.accountManagementFragment},
                {UiResourceIds.MESSAGES, UiResourceIds.messagesFragment},
                {UiResourceIds.CALL_CENTER, UiResourceIds.mainFragment}};
        Map<Integer, Bundle> opened = new HashMap<>();
        for (int[] item : items) {
            ((NavigationView) root.findViewById(UiResourceIds.navigationView)).getMenu().performIdentifierAction(item[0], 0);
            Shell.idle();
            assertEquals(item[1], nav.getCurrentDestination().getId());
            // Each destination's arguments are kept so the pichak URL and invitation code can be
            // checked after the loop.
            opened.put(item[1], nav.getCurrentBackStackEntry().getArguments());
            // Pops back to mainFragment without removing it, so every item is chosen from the same
            // starting screen.
            nav.popBackStack(UiResourceIds.mainFragment, false);
        }
        // The pichak URL carries a token and the invitation code comes from the bank server's
        // answer; both arrive as nav arguments.
        assertTrue(opened.get(UiResourceIds.pichakWebFragment).getString("url").startsWith("https://bank.example/pichak?token="));
        assertEquals("INV1000001", opened.get(UiResourceIds.inviteFriendsFragment).getString("invitationCode"));
    }

    @Test
    public void theAvatarPickedFromTheGalleryIsUploaded_keptWhenTheBankIsOut() throws Exception {
        RootActivity root = Shell.start().get();
        String avatar = pickAvatar(root);
        // The id the bank server returns for an uploaded avatar begins with "av".
        assertTrue(avatar, avatar.startsWith("av"));
        // The bank has the JPEG the app wrote, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(root.getCacheDir(), "uploaded_file.jpeg").toPath()),
                new URL(System.getProperty("bank.server.url") + "/api/avatars/" + avatar).openStream().readAllBytes());

        // With the server stopped, a second pick leaves the stored avatar unchanged and shows the
        // server-error text in the snackbar.
        BankServer.stop();
        assertEquals(avatar, pickAvatar(root));
        TextView bar = root.findViewById(R.id.snackbar_text);
        assertEquals(root.getString(R.string.retrofit_server_err), bar.getText().toString());
    }

    /** The avatar the bank gave the picture picked from the gallery through the drawer's edit button. */
    private static String pickAvatar(RootActivity root) throws Exception {
        NavigationView drawer = root.findViewById(UiResourceIds.navigationView);
        drawer.getHeaderView(0).findViewById(UiResourceIds.avatar_edit).performClick();
        Shell.idle();
        // The edit button adds a bottom sheet, which is the last fragment in the activity's
        // manager.
        DialogFragment sheet = (DialogFragment) root.getSupportFragmentManager().getFragments()
                .get(root.getSupportFragmentManager().getFragments().size() - 1);
        sheet.requireView().findViewById(R.id.gallery).performClick();
        File file = new File(root.getCacheDir(), "picked");
        // Writes a 64x64 PNG into the cache; its URI is what the gallery result returns.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        // Answers the intent the sheet started for a result with RESULT_OK and the file's URI, as
        // a gallery would.
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Shell.idle();
        // UserInfo holds the avatar id after a successful upload and keeps the previous one when
        // the upload fails.
        return UserInfo.getAvatar();
    }
}

package ir.ba24.key.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiResourceIds;

/** An active user lands on the main shell: its tabs, the drawer's header and a menu item. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() throws Exception {
        Shell.setUp(false);
    }

    @After
    public void tearDown() {
        Shell.tearDown();
    }

    @Test
    public void anActiveUserSeesTheKeyTab_andTheDrawerWithNameAndCif_whoseSettingsItemOpensSettings() {
        RootActivity root = Shell.start().get();

        assertEquals(UiResourceIds.mainFragment, Shell.nav(root).getCurrentDestination().getId());
        ViewPager pager = root.findViewById(UiResourceIds.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(root.findViewById(UiResourceIds.kilid).isSelected());
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(root).getLastRequestedPermission().requestedPermissions));

        NavigationView drawer = root.findViewById(UiResourceIds.navigationView);
        TextView name = drawer.getHeaderView(0).findViewById(UiResourceIds.name);
        TextView cif = drawer.getHeaderView(0).findViewById(UiResourceIds.cif);
        assertEquals("علی رضایی", name.getText().toString());
        assertTrue(cif.getText().toString(), cif.getText().toString().contains("1000001"));
        cif.performClick();
        ClipboardManager clipboard = root.getSystemService(ClipboardManager.class);
        assertEquals("1000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The drawer's slide needs drawing, which Robolectric does not do: its item is chosen as is.
        assertTrue(drawer.getMenu().findItem(UiResourceIds.SETTING).isVisible());
        drawer.getMenu().performIdentifierAction(UiResourceIds.SETTING, 0);
        Shell.idle();
        assertEquals(UiResourceIds.settingFragment, Shell.nav(root).getCurrentDestination().getId());
    }
}

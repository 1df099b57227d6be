/*
 * Opens the shell's services page and checks the showcase the bank serves: a tile grid and a
 * banner pager, each item chosen by a predicate and tapped. setUp clicks the services item, finds
 * the HomeFragment by a recursive search of the fragment managers, then idles until the grid has
 * rows. The effect of each tap is checked through the next activity intent Robolectric records, a
 * toast, or the main pager's page. idle sleeps in real time before advancing the looper, so
 * requests on background threads can finish between steps.
 */
package ir.ba24.key.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.function.Predicate;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.model.VitrinChildView;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.UiResourceIds;

/** The home showcase, the main screen's services page: the bank's tiles and banners, each opening its app, link or flow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall phone: all the rows in view
public class HomeTest {
    private RootActivity root;
    /**
     * The showcase fragment found in setUp, used to reach its grid, banners and refresh listener.
     */
    private Fragment home;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        root = Shell.start().get();
        root.findViewById(UiResourceIds.services).performClick();
        idle();
        // The showcase may be nested in other fragments, so find() walks every child fragment
        // manager.
        home = find(root.getSupportFragmentManager());
        // Waits up to 100 idle rounds for the bank's tiles to fill the grid.
        for (int i = 0; i < 100 && grid().getChildCount() == 0; i++) {
            idle();
        }
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theBanksTilesAndBannersAreShown_theContactBannerTurnsToContactUs_aLinkTileOpensItsPage_andTheRegisterTileItsFlow() {
        // The bank's showcase has seven tiles.
        assertEquals(7, grid().getAdapter().getItemCount());
        // Each tile's picture comes from the bank.
        ImageView register = (ImageView) Shell.tile(grid(), tile -> tile.getTarget() != null && tile.getTarget().name().equals("TARGET_REGISTER"));
        idle(); // a frame, for the picture's size
        // The picture loads asynchronously, so this waits with Shell.idleUntil instead of
        // asserting at once.
        assertTrue(Shell.idleUntil(() -> register.getDrawable() != null));
        assertEquals(2, ((ViewPager2) home.requireView().findViewById(R.id.headers)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.indicator).getVisibility());
        // The contact banner turns the main screen to its contact-us page.
        ViewPager2 banners = home.requireView().findViewById(R.id.headers);
        // Jumps without smooth scrolling so the second banner is bound after a single idle.
        banners.setCurrentItem(1, false);
        idle();
        Shell.tile(banners, tile -> tile.getTarget() != null && tile.getTarget().name().equals("TARGET_CONTACT_US")).performClick();
        idle();
        // Page 2 of the main ViewPager is the contact-us page.
        assertEquals(2, ((ViewPager) root.findViewById(UiResourceIds.view_pager)).getCurrentItem());
        // Returns to the services page so the following taps find the grid again.
        root.findViewById(UiResourceIds.services).performClick();
        idle();

        tap(tile -> "https://example.com/branches".equals(tile.getUrl()));
        // A link tile starts an activity whose intent data is the tile's URL.
        assertEquals("https://example.com/branches", opened().getDataString());

        // The register tile asks the bank for the user's registration state: an activated customer
        // opens an account.
        tap(tile -> tile.getTarget() != null && tile.getTarget().name().equals("TARGET_REGISTER"));
        Intent flow = null;
        // The register tile waits for the bank's answer before starting its flow, so this polls up
        // to 100 idle rounds for a started activity.
        for (int i = 0; i < 100 && flow == null; i++) {
            idle();
            flow = shadowOf(root).getNextStartedActivity();
        }
        assertEquals("ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity", flow.getComponent().getClassName());
    }

    @Test
    public void anAppTileOpensTheApp_elseItsLink_elseItsStorePage_andFlowTilesTellWhatTheyLack() {
        // Neither app is installed yet. The wallet tile has no link and falls back to its store
        // page, while the club tile opens its link.
        tap(tile -> "ir.example.wallet".equals(tile.getPackageName()));
        assertEquals("market://details?id=ir.example.wallet", opened().getDataString());
        tap(tile -> "ir.example.club".equals(tile.getPackageName()));
        assertEquals("https://example.com/club", opened().getDataString());

        ComponentName wallet = new ComponentName("ir.example.wallet", "ir.example.wallet.Main");
        shadowOf(root.getPackageManager()).addActivityIfNotPresent(wallet);
        // Giving the wallet a launcher activity lets the package manager find the app, so the same
        // tile now starts that component.
        shadowOf(root.getPackageManager()).addIntentFilterForActivity(wallet,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        tap(tile -> "ir.example.wallet".equals(tile.getPackageName()));
        assertEquals(wallet, opened().getComponent());

        tap(tile -> tile.getTarget() != null && tile.getTarget().name().equals("COMING_SOON"));
        // Tiles whose target is coming-soon or unknown start nothing and only show a toast with
        // the matching message.
        assertEquals(root.getString(R.string.coming_soon_message), ShadowToast.getTextOfLatestToast());
        tap(tile -> tile.getTarget() != null && tile.getTarget().name().equals("UNKNOWN"));
        assertEquals(root.getString(R.string.update_to_use_feature_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullWithTheBankOutOfReachSaysSo_andKeepsTheTiles() {
        // The bank is stopped before the refresh, so the fetch fails.
        BankServer.stop();
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        // The showcase fragment is itself the refresh listener and is called directly. The loop
        // polls up to 100 rounds until the connection error text appears anywhere in the window.
        for (int i = 0; i < 100 && !Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.connection_error)); i++) {
            idle();
        }
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.connection_error)));
        assertFalse(((SwipeRefreshLayout) home.requireView().findViewById(R.id.swipe_theme)).isRefreshing());
        // After the failure the spinner is off and the seven tiles loaded earlier are still there.
        assertEquals(7, grid().getAdapter().getItemCount());
    }

    private RecyclerView grid() {
        // Looked up on every call so it always returns the fragment's current view.
        return home.requireView().findViewById(R.id.grid);
    }

    private void tap(Predicate<VitrinChildView> which) {
        View tile = Shell.tile(grid(), which);
        // Fails the test when no tile matches the predicate.
        assertNotNull(tile);
        tile.performClick();
        idle();
    }

    private Intent opened() {
        // Takes the next recorded started intent and removes it from the queue, so each tap has to
        // be followed by exactly one opened().
        Intent next = shadowOf(root).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The showcase page among the shell's fragments. */
    private static Fragment find(FragmentManager manager) {
        // Depth-first search by simple class name; returns null if no fragment matches at any
        // depth.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getSimpleName().equals("HomeFragment")) {
                return fragment;
            }
            Fragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void idle() {
        try {
            // The real sleep gives background requests time to answer. On an interrupt, the flag
            // is restored and the looper still idles.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

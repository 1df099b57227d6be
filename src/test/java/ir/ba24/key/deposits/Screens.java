/*
 * Shared harness for the deposit tests. setUp starts the bank server on a free port, points the
 * app at it through a system property, resets user info, unlocks the lock manager and activates
 * the customer; start then launches the shell and wraps its root activity. The instance methods
 * reach the current navigation fragment and its sheets through the NavHostFragment, and click
 * views and drain the main looper so results are visible at once. tearDown stops the server,
 * clears the property and stops Koin, so the next test starts clean.
 */
package ir.ba24.key.deposits;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.core.context.GlobalContext;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/**
 * The shell (activation's Shell) for an activated customer of
 * the bank stand-in (activation's ActiveUser), and its current screen.
 */
final class Screens {
    /**
     * The shell's root activity; tests read drawer views and window text from it.
     */
    final RootActivity root;

    private Screens(RootActivity root) {
        this.root = root;
    }

    /** The bank, the activated customer and the state the app keeps, before the shell starts. */
    static void setUp() throws Exception {
        Device.setUp();
        // Port 0 lets the server choose a free port, and the URL uses the port start returns.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
    }

    static Screens start() {
        return new Screens(Shell.start().get());
    }

    static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        // Stopping Koin lets the next test's setup start a new container.
        GlobalContext.INSTANCE.stopKoin();
    }

    NavController nav() {
        return Shell.nav(root);
    }

    Fragment current() {
        // The host's primary navigation fragment is the screen the NavController currently shows.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The shown fragment of this type on the current screen's manager (a sheet it opened). */
    <T extends Fragment> T shown(Class<T> type) {
        // Returns the first fragment of the type, or null when none is attached.
        for (Fragment fragment : host().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    void click(Fragment fragment, int id) {
        // Drains the looper after the click, so posted navigation and UI updates have run before
        // the next step.
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    /** Taps a row of a list after laying it out. */
    static void clickRow(RecyclerView list, int row) {
        // The list has no window size, so it is measured at exactly 1000x2000 and laid out;
        // without this findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    boolean shows(String text) {
        return Device.texts(root.getWindow().getDecorView()).contains(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delegates to Shell.idleUntil and returns whether the condition became true.
     */
    static boolean await(BooleanSupplier condition) {
        return Shell.idleUntil(condition);
    }

    private NavHostFragment host() {
        return (NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container);
    }
}

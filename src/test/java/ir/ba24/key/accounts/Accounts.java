package ir.ba24.key.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/**
 * An active customer of the bank stand-in (activation's ActiveUser, with a passcode set) in the
 * main shell, on the key tab's account list.
 */
public final class Accounts {

    private Accounts() {
    }

    public static void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
    }

    public static void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The shell as the splash screen opens it, on the key tab. */
    public static ActivityController<RootActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("login_from_splash", true);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, intent);
        root.setup();
        idle();
        root.get().findViewById(UiResourceIds.kilid).performClick();
        idle();
        return root;
    }

    /** Runs the main looper while the bank's answers come in (on the HTTP client's threads). */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the statement of the account in this row of the list, and gives its list. */
    static RecyclerView statement(ActivityController<RootActivity> root, int row) {
        action(root.get(), row, "صورتحساب");
        return root.get().findViewById(ir.dradevo.kilid.R.id.statementList);
    }

    /** Taps the action with this title in the menu of this row of the list (scrolled into view). */
    public static void action(RootActivity root, int row, String title) {
        RecyclerView accounts = root.findViewById(UiResourceIds.account_list);
        accounts.scrollToPosition(row);
        idle();
        ViewGroup menu = accounts.findViewHolderForAdapterPosition(row).itemView.findViewById(UiResourceIds.account_menu_area);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (Device.texts(menu.getChildAt(i)).contains(title)) {
                click(menu.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(title + " not in " + Device.texts(menu));
    }

    /** Opens the cartable of the account in this row of the list (the row's cartable action). */
    public static void cartable(RootActivity root, int row) {
        action(root, row, "کارتابل");
    }

    /** Taps the action with this title in the more sheet of this row of the list (the row's "سایر"). */
    public static void more(RootActivity root, int row, String title) {
        action(root, row, "سایر");
        clickText(latestSheet(root), title);
    }

    /** Picks the item with this title in the popup menu that is open. */
    static void pick(String title) {
        ListView items = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    static androidx.navigation.NavController nav(RootActivity root) {
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getNavController();
    }

    /** The main flow's current screen. */
    static int destination(RootActivity root) {
        return nav(root).getCurrentDestination().getId();
    }

    /** The content of the newest bottom sheet or dialog. */
    static View latestSheet(RootActivity root) {
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks the view in this tree that shows the text. */
    static void clickText(View tree, String text) {
        if (tree instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) tree).getText())) {
            click(tree);
        } else if (tree instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tree).getChildCount(); i++) {
                clickText(((ViewGroup) tree).getChildAt(i), text);
            }
        }
    }

    /** Presses a dialog's confirm button. */
    static void confirm(android.app.Dialog dialog) {
        click(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Pulls the list down, as a swipe does (the layout's listener, the screen). */
    static void refresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        pull(layout);
        idle();
    }

    /** Calls the layout's listener, as a swipe does, without running the main looper. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static View click(View view) {
        view.performClick();
        idle();
        return view;
    }
}

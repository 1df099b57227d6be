package ir.ba24.key.cheque;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServicesMenuFragment;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak.PichakActionsInquiryFragment;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

import unnamed.AccountStore;
import unnamed.LockManager;
import unnamed.UiResourceIds;

/** The activated user's main shell against the bank stand-in, for the cheque and Chakad tests. */
public final class Bank {
    private Bank() {
    }

    /** The device, the bank stand-in and the activated user, before the app starts. */
    public static void begin() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
    }

    /** The app started as its user starts it: through the splash screen, which keeps the configs' settings. */
    public static RootActivity shell() throws Exception {
        begin();
        return ir.ba24.key.shell.Shell.start().get();
    }

    public static void end() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    static Fragment current(RootActivity root) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tap(View view) {
        view.performClick();
        Shell.idle();
    }

    /** The key tab's account list, visited first as a user's app does: it keeps the bank's accounts. */
    public static void accounts(RootActivity root) {
        tap(root.findViewById(UiResourceIds.kilid));
        Shell.idleUntil(() -> !KoinJavaComponent.<AccountStore>get(AccountStore.class).accounts().isEmpty());
    }

    /** The Pichak menu: the services page's cheque tile, then the cheque services' Pichak row. */
    static void pichakMenu(RootActivity root) {
        Shell.tapTile(root, "TARGET_PICHAK");
        Shell.idleUntil(() -> current(root) instanceof ServicesMenuFragment);
        tapRow(root.findViewById(R.id.rv_menu_items), root.getString(R.string.pichak_service));
        Shell.idleUntil(() -> current(root) instanceof ServicesMenuFragment
                && Device.texts(root.findViewById(R.id.rv_menu_items)).contains(root.getString(R.string.pichak_transfer_service)));
    }

    /** The Pichak menu's tile, then the actions inquiry of the cheque. */
    static void inquire(RootActivity root, int tile, String sayyadId) {
        tapRow(root.findViewById(R.id.rv_menu_items), root.getString(tile));
        Shell.idleUntil(() -> current(root) instanceof PichakActionsInquiryFragment);
        ((TextView) root.findViewById(R.id.etSayyad)).setText(sayyadId);
        inquire(root);
    }

    /** Inquire, once the screen has its receiver (the bank's list loaded, the only one picked). */
    static void inquire(RootActivity root) {
        Shell.idleUntil(() -> root.findViewById(R.id.btnInquire).isEnabled());
        tap(root.findViewById(R.id.btnInquire));
    }

    static void tapRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Device.texts(list));
    }
}

package ir.ba24.key.cheque;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.core.context.GlobalContext;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/** The activated user's main shell against the bank stand-in, for the cheque tests. */
final class Bank {
    private Bank() {
    }

    static RootActivity shell() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        return Shell.start().get();
    }

    static void end() {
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
}

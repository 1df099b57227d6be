package ir.ba24.key.settings;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.core.context.GlobalContext;

import unnamed.LockManager;

/** An activated user's phone against the bank stand-in, from a new user to the next. */
final class Session {
    private Session() {
    }

    static void begin() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        // UserInfo and the lock state are one each for the whole test run: a new user, a new process.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
    }

    /** The main shell as the splash screen opens it for the signed-in user. */
    static RootActivity shell() {
        return Shell.start().get();
    }

    static void end() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }
}

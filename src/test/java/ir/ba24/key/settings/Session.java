package ir.ba24.key.settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.koin.core.context.GlobalContext;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockManager;

/**
 * An activated user's phone against the bank stand-in, from a new user to the next. The user and
 * the shell are the lock tests' (ir.ba24.key.lock.ActiveUser and Shell, package-private there,
 * called through reflection).
 */
final class Session {
    private Session() {
    }

    static void begin() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        // UserInfo and the lock state are one each for the whole test run: a new user, a new process.
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        lock("ActiveUser", "activate");
    }

    /** The main shell as the splash screen opens it for the signed-in user. */
    static RootActivity shell() throws Exception {
        return (RootActivity) ((ActivityController<?>) lock("Shell", "start")).get();
    }

    static void end() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    private static Object lock(String type, String name) throws Exception {
        Method method = Class.forName("ir.ba24.key.lock." + type).getDeclaredMethod(name);
        method.setAccessible(true);
        try {
            return method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}

package ir.ba24.key.lock;

import android.app.Dialog;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ir.ba24.key.Device for this package: Device and its methods are package-private there, so they
 * are called through reflection.
 */
final class Phone {
    private Phone() {
    }

    static void setUp() throws Exception {
        call("setUp", new Class<?>[0]);
    }

    static Dialog awaitDialog(Dialog before) throws Exception {
        return (Dialog) call("awaitDialog", new Class<?>[]{Dialog.class}, before);
    }

    static String texts(View view) throws Exception {
        return (String) call("texts", new Class<?>[]{View.class}, view);
    }

    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = Class.forName("ir.ba24.key.Device").getDeclaredMethod(name, types);
        method.setAccessible(true);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}

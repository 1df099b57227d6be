package ir.ba24.key.activation;

import android.app.Dialog;
import android.view.View;

import ir.ba24.key.Device;

/** ir.ba24.key.Device for the area tests that use this package's fixtures. */
public final class Phone {
    private Phone() {
    }

    public static void setUp() throws Exception {
        Device.setUp();
    }

    public static Dialog awaitDialog(Dialog before) throws Exception {
        return Device.awaitDialog(before);
    }

    public static String texts(View view) {
        return Device.texts(view);
    }
}

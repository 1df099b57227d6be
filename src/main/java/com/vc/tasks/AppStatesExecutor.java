package com.vc.tasks;

import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AppState;
import com.vc.jnilib.JniMethods;
import com.vc.security.ManagersStorage;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Moves the SDK between its run states on the main thread: init loads the native engine and starts
 * the managers of NORMAL, then connects to the kept server (posted, so the host's setHosts comes
 * first); stop returns every slot to its fake.
 */
public final class AppStatesExecutor {
    private static final String TAG = "AppStatesExecutor";
    private static final AppStatesExecutor INSTANCE = new AppStatesExecutor();

    private AppStatesExecutor() {
    }

    public static AppStatesExecutor getInstance() {
        return INSTANCE;
    }

    public void runInit(AtomicReference<AppState> state) {
        App.getHandler().post(() -> {
            String error = new JniMethods().loadNativeLibrary(false);
            if (error != null) {
                Log.e(TAG, error);
                return;
            }
            storage().updateState(state.get(), AppState.NORMAL);
            state.set(AppState.NORMAL);
            App.connectToServer();
        });
    }

    public void runStop(AtomicReference<AppState> state) {
        storage().updateState(state.get(), AppState.SUSPENDED);
        state.set(AppState.SUSPENDED);
    }

    private static ManagersStorage storage() {
        return (ManagersStorage) App.getManagers();
    }
}

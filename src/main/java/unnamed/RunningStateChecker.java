package unnamed;

import com.vc.app.App;
import com.vc.interfaces.IManagersStorage;

/**
 * Whether one of the video SDK's managers runs: it is the instance the SDK's storage holds now, and
 * not one of the null-object fakes (com.vc.security.*Fake) that stand in while a state does not run it.
 */
public final class RunningStateChecker {
    private RunningStateChecker() {
    }

    public static boolean check(Object manager) {
        return isRunning(manager);
    }

    public static boolean isAppRunning(Object manager) {
        return App.getAppContext() != null && isRunning(manager);
    }

    public static boolean isRunning(Object manager) {
        if (manager.getClass().getSimpleName().endsWith("Fake")) {
            return false;
        }
        IManagersStorage storage = App.getManagers();
        IManagersStorage.LogicManagers logic = storage.getAppLogic();
        IManagersStorage.DataManagers data = storage.getData();
        IManagersStorage.HardwareManagers hardware = storage.getHardware();
        Object[] held = {logic.getCheckNetworkHelper(), logic.getCodecManager(), logic.getConferenceManager(),
                logic.getConnectionChangesHandler(), logic.getJniManager(), logic.getLoginFormsStateHelper(),
                data.getCallDbManager(), data.getChatDbManager(), data.getNotificationsStorage(),
                hardware.getAudio(), hardware.getBattery(), hardware.getVibrationManager(), hardware.getVideo(),
                storage.getUtils().getLogcat()};
        for (Object instance : held) {
            if (instance == manager) {
                return true;
            }
        }
        return false;
    }
}

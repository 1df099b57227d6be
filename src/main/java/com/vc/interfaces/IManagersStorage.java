/*
 * Groups the SDK's managers behind four accessors: logic, data, hardware and utils. Each returns a
 * nested interface with one getter per manager, so callers reach a manager in two steps, for
 * example getHardware().getAudio(). Only HardwareManagers adds action methods: acquire and release
 * calls for a receiver and a sender.
 */
package com.vc.interfaces;

import com.vc.jnilib.convention.JniMethodConvention;

/** The SDK's managers of the current state, by group (ManagersStorage). */
public interface IManagersStorage {
    LogicManagers getAppLogic();

    DataManagers getData();

    HardwareManagers getHardware();

    UtilsManagers getUtils();

    interface LogicManagers {
        ICheckNetworkHelper getCheckNetworkHelper();

        ICodecHelper getCodecManager();

        IConferenceManager getConferenceManager();

        IConnectionChangesHandler getConnectionChangesHandler();

        /**
         * The JNI slot returns JniMethodConvention directly rather than an I-prefixed manager
         * interface like its siblings.
         */
        JniMethodConvention getJniManager();

        ILoginFormsStateHelper getLoginFormsStateHelper();
    }

    interface DataManagers {
        ICallHistoryDatabaseManager getCallDbManager();

        IChatHistoryDatabaseManager getChatDbManager();

        INotificationsStorage getNotificationsStorage();

        IPreferenceHolder getPreferenceHolder();
    }

    interface HardwareManagers {
        IAudioManager getAudio();

        IBatteryHelper getBattery();

        IVibrationManager getVibrationManager();

        IVideoManager getVideo();

        /**
         * Acquire and release come as receiver and sender pairs.
         */
        void hardwareAcquireReceiver();

        void hardwareAcquireSender();

        void hardwareReleaseReceiver();

        void hardwareReleaseSender();
    }

    interface UtilsManagers {
        ILogcat getLogcat();
    }
}

/*
 * Extends IManagers with audio device listing and switching, mute control, hardware capture and
 * render acquire/release, audio sessions and echo settings. Device queries and switches take an
 * integer direction. Observers added through addDevListListener hear of device changes through the
 * nested IDeviceListObserver.
 */
package com.vc.interfaces;

import com.vc.data.enums.AudioEngineType;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import java.util.List;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IAudioManager extends IManagers {
    /**
     * Registration is paired with removeDevListListener below; these two are the only methods here
     * that take an IDeviceListObserver.
     */
    void addDevListListener(IDeviceListObserver listener);
    boolean defineIfSilentModeSetting();
    List<AudioDeviceDescriptor> getAudioDevicesList(int direction);
    AudioDeviceDescriptor getCurrentDevice(int direction);
    AudioDeviceDescriptor getDeviceByUuid(String uuid);
    AudioEngineType getEngineType();
    /**
     * One getter serves both sides: true asks about the player, false about the recorder, matching
     * mutePlayer and muteRecorder below.
     */
    boolean getMuteState(boolean isPlayer);
    int getOutputStream();
    int getRingerMode();
    /**
     * Capture and render each have their own acquire and release calls, so either side can be held
     * or released without touching the other.
     */
    void hardwareAudioCaptureAcquire();
    void hardwareAudioCaptureReleaseSync();
    void hardwareAudioRenderAcquire();
    void hardwareAudioRenderReleaseSync();
    boolean isAudioHeadSetPresents();
    boolean isBuiltInEchoCancellation();
    void mutePlayer(boolean mute);
    void muteRecorder(boolean mute);
    void releaseAudioTask();
    void removeDevListListener(IDeviceListObserver listener);
    void reqReinitNativeAudio();
    void requestPlayer(int audioTypeApp);
    void requestRecorder(int audioTypeApp);
    void runAudioTask(AudioTask task);
    void setEchoCancellerMode(int mode);
    void setEchoOffset(int echoOffset);
    void setFaceProximity(boolean type);
    void startAudioSession();
    void stopAudioSession();
    void switchAudioIn(int direction);
    void switchAudioOut(int direction);

    /** Told when the audio devices come and go and when the active ones change. */
    interface IDeviceListObserver {
        void deviceListChanged(int change, AudioDeviceDescriptor device);

        /**
         * Both change callbacks pair the device with a boolean success flag, unlike
         * deviceListChanged, which takes an integer change code instead.
         */
        void inputDeviceChanged(AudioDeviceDescriptor device, boolean success);

        void outputDeviceChanged(AudioDeviceDescriptor device, boolean success);
    }
}

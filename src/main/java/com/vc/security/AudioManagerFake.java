/*
 * Stands in as an IAudioManager whose queries return fixed neutral values and whose commands and
 * lifecycle calls do nothing. It reports a normal ringer mode, no devices, no mute, no headset and
 * a stub engine type. Only isRunning does real work, by handing the instance to
 * RunningStateChecker. One shared instance is reached through getInstance.
 */
package com.vc.security;

import android.media.AudioManager;

import com.vc.data.enums.AudioEngineType;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.interfaces.IAudioManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunningStateChecker;

public class AudioManagerFake implements IAudioManager {
    /**
     * The holder class is loaded on first call, and JVM class initialization creates exactly one
     * instance even when several threads call at once.
     */
    public static AudioManagerFake getInstance() {
        return AudioManagerFake.SingletonHolder.HOLDER_INSTANCE;
    }

    public static class SingletonHolder {
        public static final AudioManagerFake HOLDER_INSTANCE = new AudioManagerFake();

        private SingletonHolder() {
        }
    }

    @Override
    public int getRingerMode() {
        // Always reports normal ringer mode, whatever the device's real setting.
        return AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public List<AudioDeviceDescriptor> getAudioDevicesList(int direction) {
        // A new empty list on each call, so a caller that modifies it affects no other caller.
        return new ArrayList<>();
    }

    @Override
    public AudioDeviceDescriptor getDeviceByUuid(String uuid) {
        // Returns null for every uuid, like getCurrentDevice below, so callers get no device
        // object from this manager.
        return null;
    }

    @Override
    public void requestRecorder(int audioTypeApp) {
    }

    @Override
    public void requestPlayer(int audioTypeApp) {
    }

    @Override
    public void mutePlayer(boolean mute) {
    }

    @Override
    public void muteRecorder(boolean mute) {
    }

    @Override
    public void switchAudioOut(int direction) {
    }

    @Override
    public void switchAudioIn(int direction) {
    }

    @Override
    public void setFaceProximity(boolean type) {
    }

    @Override
    public AudioDeviceDescriptor getCurrentDevice(int direction) {
        return null;
    }

    @Override
    public int getOutputStream() {
        // Integer.MIN_VALUE is returned instead of any AudioManager stream constant.
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean getMuteState(boolean isPlayer) {
        return false;
    }

    @Override
    public void setEchoOffset(int echoOffset) {
    }

    @Override
    public void setEchoCancellerMode(int mode) {
    }

    @Override
    public void startAudioSession() {
    }

    @Override
    public void stopAudioSession() {
    }

    @Override
    public void reqReinitNativeAudio() {
    }

    @Override
    public void runAudioTask(AudioTask task) {
    }

    @Override
    public void hardwareAudioCaptureAcquire() {
    }

    @Override
    public void hardwareAudioCaptureReleaseSync() {
    }

    @Override
    public void hardwareAudioRenderAcquire() {
    }

    @Override
    public void hardwareAudioRenderReleaseSync() {
    }

    @Override
    public boolean defineIfSilentModeSetting() {
        return false;
    }

    @Override
    public boolean isAudioHeadSetPresents() {
        return false;
    }

    @Override
    public boolean isBuiltInEchoCancellation() {
        return false;
    }

    @Override
    public AudioEngineType getEngineType() {
        // The stub engine type lets callers tell this manager from a real engine.
        return AudioEngineType.stub;
    }

    @Override
    public void addDevListListener(IDeviceListObserver listener) {
    }

    @Override
    public void removeDevListListener(IDeviceListObserver listener) {
    }

    @Override
    public boolean isRunning() {
        // Running state is decided by RunningStateChecker for this instance, not by the empty
        // lifecycle methods.
        return RunningStateChecker.check(this);
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
        // do nothing
    }

    @Override
    public void stopManager() {
        // do nothing
    }

    @Override
    public void releaseAudioTask() {

    }

    @Override
    public void finalize() throws Throwable {
        // Adds nothing beyond the superclass finalizer.
        super.finalize();
    }
}

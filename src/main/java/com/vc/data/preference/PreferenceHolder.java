/*
 * Keeps the SDK's call settings in memory as volatile fields that start at the defaults in their
 * initializers and are read and written through plain getters and setters with no checks. A write
 * from one thread is seen by the next read on any other thread, but two related writes, such as a
 * bandwidth input and output pair, are not applied together as one step. update copies six stored
 * values from a PreferencesManager: the device id, the proximity flag and the four hardware codec
 * flags. PreferencesManager.updatePreferences calls update on this holder, and each such call
 * overwrites whatever the setters last put into those six fields.
 */
package com.vc.data.preference;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.PreferredCoderType;
import com.vc.interfaces.IPreferenceHolder;

/** The SDK's call settings in memory: set by the host or taken from the kept preferences (update). */
public class PreferenceHolder implements IPreferenceHolder {
    /**
     * Starts at BY_REQUEST; every other field here likewise keeps its initializer value until a
     * setter or update changes it.
     */
    private volatile AllowedVideoRecordingType allowVideoRecordingType = AllowedVideoRecordingType.BY_REQUEST;
    /**
     * Starts as the text "off", not null, so callers can use it before any setter runs.
     */
    private volatile String antibandingParam = "off";
    private volatile AudioEngineType audioEngineType = AudioEngineType.java;
    /**
     * The custom pair and the default pair of bandwidths each start at 512; isCustomBandwidth
     * starts false, and this class does nothing to choose between the two pairs.
     */
    private volatile int customBandwidthInput = 512;
    private volatile int customBandwidthOutput = 512;
    /**
     * Both setters take any int, with no range check, so zero or negative values are kept as
     * given.
     */
    private volatile int defaultBandwidthOutput = 512;
    private volatile int defaultBandwidthInput = 512;
    /**
     * Starts at 0; the setter takes any int unchecked, and no meaning of the modes is defined in
     * this class.
     */
    private volatile int echoCancellationMode = 0;
    /**
     * Starts as an empty string rather than null, unlike preferredCallType and uuid below.
     */
    private volatile String networkUsagePolicy = "";
    /**
     * Null until a setter runs, so callers of getPreferredCallType must handle null.
     */
    private volatile String preferredCallType = null;
    /**
     * Decoder and encoder both default to H264; each setter may set them to different types.
     */
    private volatile PreferredCoderType preferredDecoderType = PreferredCoderType.H264;
    private volatile PreferredCoderType preferredEncoderType = PreferredCoderType.H264;
    /**
     * Null until update or setUUID runs; update takes it from PreferencesManager.getUUID, which
     * creates and stores an id when none exists, so it is not null after update.
     */
    private volatile String uuid = null;
    /**
     * All boolean flags start false, so each feature stays off until a setter or update turns it
     * on.
     */
    private volatile boolean blockUnknownSourceCall = false;
    private volatile boolean blockUnknownSourceMsg = false;
    private volatile boolean customBandwidth = false;
    private volatile boolean ignoreNetworkStates = false;
    private volatile boolean ignoreProximitySensor = false;
    private volatile boolean saveMicrophoneAudio = false;
    private volatile boolean saveReceivedAudio = false;
    private volatile boolean useBuzzDeliveryEffects = false;
    private volatile boolean useCameraSetDisplayOrientation = false;
    /**
     * Kept as a String that starts as "0", although its getter is named like a boolean test, so
     * callers must compare text rather than test a flag.
     */
    private volatile String useCardBoard = "0";
    /**
     * These four codec flags are among the six that update overwrites from the stored preferences.
     */
    private volatile boolean useHardwareDecodedH264 = false;
    private volatile boolean useHardwareDecodedVp8 = false;
    private volatile boolean useHardwareEncodedH264 = false;
    private volatile boolean useHardwareEncodedVp8 = false;

    @Override
    public AllowedVideoRecordingType getAllowVideoRecordingType() {
        return allowVideoRecordingType;
    }

    @Override
    public void setAllowVideoRecordingType(AllowedVideoRecordingType allowVideoRecordingType) {
        this.allowVideoRecordingType = allowVideoRecordingType;
    }

    @Override
    public String getAntibandingParam() {
        return antibandingParam;
    }

    @Override
    public void setAntibandingParam(String antibandingParam) {
        this.antibandingParam = antibandingParam;
    }

    @Override
    public AudioEngineType getAudioEngineType() {
        return audioEngineType;
    }

    @Override
    public void setAudioEngineType(AudioEngineType audioEngineType) {
        this.audioEngineType = audioEngineType;
    }

    @Override
    public int getCustomBandwithInput() {
        return customBandwidthInput;
    }

    @Override
    public void setCustomBandwithInput(int customBandwidthInput) {
        this.customBandwidthInput = customBandwidthInput;
    }

    @Override
    public int getCustomBandwithOutput() {
        return customBandwidthOutput;
    }

    @Override
    public void setCustomBandwithOutput(int customBandwidthOutput) {
        this.customBandwidthOutput = customBandwidthOutput;
    }

    @Override
    public int getDafaultBandwidthOutput() {
        return defaultBandwidthOutput;
    }

    @Override
    public void setDefaultBandwidthOutput(int defaultBandwidthOutput) {
        this.defaultBandwidthOutput = defaultBandwidthOutput;
    }

    @Override
    public int getDefaultBandwidthInput() {
        return defaultBandwidthInput;
    }

    @Override
    public void setDefaultBandwidthInput(int defaultBandwidthInput) {
        this.defaultBandwidthInput = defaultBandwidthInput;
    }

    @Override
    public int getEchoCancellationMode() {
        return echoCancellationMode;
    }

    @Override
    public void setEchoCancellationMode(int echoCancellationMode) {
        this.echoCancellationMode = echoCancellationMode;
    }

    @Override
    public String getNetworkUsagePolicy() {
        return networkUsagePolicy;
    }

    @Override
    public void setNetworkUsagePolicy(String networkUsagePolicy) {
        this.networkUsagePolicy = networkUsagePolicy;
    }

    @Override
    public String getPreferredCallType() {
        return preferredCallType;
    }

    @Override
    public void setPreferredCallType(String preferredCallType) {
        this.preferredCallType = preferredCallType;
    }

    @Override
    public PreferredCoderType getPreferredDecoderType() {
        return preferredDecoderType;
    }

    @Override
    public void setPreferedDecoderType(PreferredCoderType preferredDecoderType) {
        this.preferredDecoderType = preferredDecoderType;
    }

    @Override
    public PreferredCoderType getPreferredEncoderType() {
        return preferredEncoderType;
    }

    @Override
    public void setPreferedEncoderType(PreferredCoderType preferredEncoderType) {
        this.preferredEncoderType = preferredEncoderType;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isBlockUnknownSourceCall() {
        return blockUnknownSourceCall;
    }

    @Override
    public void setBlockUnknownSourceCall(boolean blockUnknownSourceCall) {
        this.blockUnknownSourceCall = blockUnknownSourceCall;
    }

    @Override
    public boolean isBlockUnknownSourceMsg() {
        return blockUnknownSourceMsg;
    }

    @Override
    public void setBlockUnknownSourceMsg(boolean blockUnknownSourceMsg) {
        this.blockUnknownSourceMsg = blockUnknownSourceMsg;
    }

    @Override
    public boolean isCustomBandwidth() {
        return customBandwidth;
    }

    @Override
    public void setCustomBandwidth(boolean customBandwidth) {
        this.customBandwidth = customBandwidth;
    }

    @Override
    public boolean isIgnoreNetworkStates() {
        return ignoreNetworkStates;
    }

    @Override
    public void setIgnoreNetworkStates(boolean ignoreNetworkStates) {
        this.ignoreNetworkStates = ignoreNetworkStates;
    }

    @Override
    public boolean isIgnoreProximitySensor() {
        return ignoreProximitySensor;
    }

    @Override
    public void setIgnoreProximitySensor(boolean ignoreProximitySensor) {
        this.ignoreProximitySensor = ignoreProximitySensor;
    }

    @Override
    public boolean isSaveMicrophoneAudio() {
        return saveMicrophoneAudio;
    }

    @Override
    public void setSaveMicrophoneAudio(boolean saveMicrophoneAudio) {
        this.saveMicrophoneAudio = saveMicrophoneAudio;
    }

    @Override
    public boolean isSaveReceivedAudio() {
        return saveReceivedAudio;
    }

    @Override
    public void setSaveReceivedAudio(boolean saveReceivedAudio) {
        this.saveReceivedAudio = saveReceivedAudio;
    }

    @Override
    public boolean isUseBuzzDeliveryEffects() {
        return useBuzzDeliveryEffects;
    }

    @Override
    public void setUseBuzzDeliveryEffects(boolean useBuzzDeliveryEffects) {
        this.useBuzzDeliveryEffects = useBuzzDeliveryEffects;
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return useCameraSetDisplayOrientation;
    }

    @Override
    public void setUseCameraSetDisplayOrientation(boolean useCameraSetDisplayOrientation) {
        this.useCameraSetDisplayOrientation = useCameraSetDisplayOrientation;
    }

    /**
     * Returns the String as it is, not a boolean; for example it returns "0" until setUseCardBoard
     * changes it.
     */
    @Override
    public String isUseCardBoard() {
        return useCardBoard;
    }

    @Override
    public void setUseCardBoard(String useCardBoard) {
        this.useCardBoard = useCardBoard;
    }

    @Override
    public boolean isUseHardwareDecoded_H264() {
        return useHardwareDecodedH264;
    }

    @Override
    public void setUseHardwareDecoded_H264(boolean useHardwareDecodedH264) {
        this.useHardwareDecodedH264 = useHardwareDecodedH264;
    }

    @Override
    public boolean isUseHardwareDecoded_VP8() {
        return useHardwareDecodedVp8;
    }

    @Override
    public void setUseHardwareDecoded_VP8(boolean useHardwareDecodedVp8) {
        this.useHardwareDecodedVp8 = useHardwareDecodedVp8;
    }

    @Override
    public boolean isUseHardwareEncoded_H264() {
        return useHardwareEncodedH264;
    }

    /**
     * Writes useHardwareEncodedH264, the field read by isUseHardwareEncoded_H264, although the
     * setter's name drops the "Use".
     */
    @Override
    public void setHardwareEncoded_H264(boolean useHardwareEncodedH264) {
        this.useHardwareEncodedH264 = useHardwareEncodedH264;
    }

    @Override
    public boolean isUseHardwareEncoded_VP8() {
        return useHardwareEncodedVp8;
    }

    /**
     * Writes useHardwareEncodedVp8, the field read by isUseHardwareEncoded_VP8.
     */
    @Override
    public void setHardwareEncoded_VP8(boolean useHardwareEncodedVp8) {
        this.useHardwareEncodedVp8 = useHardwareEncodedVp8;
    }

    /** Takes the device id, hardware codec and proximity settings kept on the device. */
    @Override
    public void update(PreferencesManager preferencesManager) {
        // Calling getUUID can itself create a new id and write it to the preferences file if none
        // was stored yet.
        uuid = preferencesManager.getUUID();
        // A value given earlier through setIgnoreProximitySensor is lost here; the stored
        // preference, which defaults to false, wins.
        ignoreProximitySensor = preferencesManager.isIgnoreProximitySensor();
        // Each codec flag defaults to false when it was never stored; to keep a change across an
        // update, store it with the matching put method of PreferencesManager first.
        useHardwareDecodedH264 = preferencesManager.isUseHardwareDecoded_H264();
        useHardwareDecodedVp8 = preferencesManager.isUseHardwareDecoded_VP8();
        useHardwareEncodedH264 = preferencesManager.isUseHardwareEncoded_H264();
        useHardwareEncodedVp8 = preferencesManager.isUseHardwareEncoded_VP8();
    }
}

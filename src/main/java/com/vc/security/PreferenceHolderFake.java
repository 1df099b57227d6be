/*
 * Supplies an IPreferenceHolder whose getters all return fixed values and whose setters, along
 * with update, all discard their input, so a read never reflects an earlier write. One shared
 * instance is reached through getInstance, backed by a nested holder class whose static field is
 * built when that class is first loaded. No preference is stored or read from PreferencesManager,
 * and the class holds no mutable state.
 */
package com.vc.security;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.PreferredCoderType;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.IPreferenceHolder;

public class PreferenceHolderFake implements IPreferenceHolder {

    /**
     * The JVM initialises this holder class once, on first access to HOLDER_INSTANCE, so every
     * caller gets the same object. The field is public, so it can also be read directly without
     * going through getInstance.
     */
    public static class SingletonHolder {
        public static final IPreferenceHolder HOLDER_INSTANCE = new PreferenceHolderFake();

        private SingletonHolder() {
        }
    }

    public static IPreferenceHolder getInstance() {
        return PreferenceHolderFake.SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public AllowedVideoRecordingType getAllowVideoRecordingType() {
        return AllowedVideoRecordingType.BY_REQUEST;
    }

    @Override
    public AudioEngineType getAudioEngineType() {
        return AudioEngineType.stub;
    }

    @Override
    public String getAntibandingParam() {
        return "off";
    }

    @Override
    public int getCustomBandwithInput() {
        // Both custom bandwidth getters, and both default bandwidth getters further down, return
        // 512 whatever their setters were given, while isCustomBandwidth reports false.
        return 512;
    }

    @Override
    public int getCustomBandwithOutput() {
        return 512;
    }

    @Override
    public String getNetworkUsagePolicy() {
        // Returns an empty string rather than null, so string methods can be called on the result
        // without a null check.
        return "";
    }

    @Override
    public String getPreferredCallType() {
        // Returns null, as getUUID does, so callers that dereference the result must check for
        // null first.
        return null;
    }

    @Override
    public PreferredCoderType getPreferredDecoderType() {
        // Decoder and encoder are both H264, while the four hardware encode and decode flags below
        // all report false.
        return PreferredCoderType.H264;
    }

    @Override
    public PreferredCoderType getPreferredEncoderType() {
        return PreferredCoderType.H264;
    }

    @Override
    public String getUUID() {
        return null;
    }

    @Override
    public boolean isBlockUnknownSourceCall() {
        return false;
    }

    @Override
    public boolean isBlockUnknownSourceMsg() {
        return false;
    }

    @Override
    public boolean isCustomBandwidth() {
        return false;
    }

    @Override
    public boolean isIgnoreNetworkStates() {
        return false;
    }

    @Override
    public boolean isIgnoreProximitySensor() {
        return false;
    }

    @Override
    public boolean isSaveMicrophoneAudio() {
        return false;
    }

    @Override
    public boolean isSaveReceivedAudio() {
        return false;
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return false;
    }

    @Override
    public boolean isUseHardwareDecoded_H264() {
        return false;
    }

    @Override
    public boolean isUseHardwareDecoded_VP8() {
        return false;
    }

    @Override
    public boolean isUseHardwareEncoded_H264() {
        return false;
    }

    @Override
    public boolean isUseHardwareEncoded_VP8() {
        return false;
    }

    @Override
    public void setAudioEngineType(AudioEngineType audioEngineType) {
    }

    @Override
    public void setAllowVideoRecordingType(AllowedVideoRecordingType AllowVideoRecordingType) {
    }

    @Override
    public void setAntibandingParam(String avParam) {
    }

    @Override
    public void setBlockUnknownSourceCall(boolean isBlockUnknownSourceCall) {
    }

    @Override
    public void setBlockUnknownSourceMsg(boolean isBlockUnknownSourceMsg) {
    }

    @Override
    public void setCustomBandwidth(boolean useCustomBandwidth) {
    }

    @Override
    public void setCustomBandwithInput(int customBandwithInput) {
    }

    @Override
    public void setCustomBandwithOutput(int customBandwithOutput) {
    }

    @Override
    public void setDefaultBandwidthInput(int defaultBandwidthInput) {
    }

    @Override
    public void setDefaultBandwidthOutput(int defaultBandwidthOutput) {
    }

    @Override
    public void setHardwareEncoded_H264(boolean isUseHardwareEncoded_H264) {
    }

    @Override
    public void setHardwareEncoded_VP8(boolean isUseHardwareEncoded_VP8) {
    }

    @Override
    public void setIgnoreNetworkStates(boolean ignoreNetworkStates) {
    }

    @Override
    public void setIgnoreProximitySensor(boolean isIgnoreProximitySensor) {
    }

    @Override
    public void setNetworkUsagePolicy(String value) {
    }

    @Override
    public void setPreferredCallType(String preferredCallType) {
    }

    @Override
    public void setPreferedDecoderType(PreferredCoderType preferedDecoderType) {
    }

    @Override
    public void setPreferedEncoderType(PreferredCoderType preferedEncoderType) {
    }

    @Override
    public void setSaveMicrophoneAudio(boolean isSaveMicrophoneAudio) {
    }

    @Override
    public void setSaveReceivedAudio(boolean isSaveReceivedAudio) {
    }

    @Override
    public void setUseCameraSetDisplayOrientation(boolean isUseCameraSetDisplayOrientation) {
    }

    @Override
    public void setUseHardwareDecoded_H264(boolean isUseHardwareDecoded_H264) {
    }

    @Override
    public void setUseHardwareDecoded_VP8(boolean isUseHardwareDecoded_VP8) {
    }

    @Override
    public void update(PreferencesManager preferencesManager) {
    }

    @Override
    public void setUUID(String UUID) {
    }

    @Override
    public void setEchoCancellationMode(int echoCancellationMode) {
    }

    @Override
    public int getDafaultBandwidthOutput() {
        return 512;
    }

    @Override
    public int getDefaultBandwidthInput() {
        return 512;
    }

    @Override
    public int getEchoCancellationMode(){
        // Stays 0 whatever setEchoCancellationMode was given.
        return 0;
    }

    @Override
    public String isUseCardBoard(){
        // Returns the string "0" rather than a boolean, and setUseCardBoard never changes it.
        return "0";
    }

    @Override
    public void setUseCardBoard(String value){
    }

    @Override
    public boolean isUseBuzzDeliveryEffects(){
        return false;
    }

    @Override
    public void setUseBuzzDeliveryEffects(boolean deliveryBuzz){
    }
}

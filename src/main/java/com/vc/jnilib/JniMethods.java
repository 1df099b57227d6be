package com.vc.jnilib;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.vc.app.App;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.LogType;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.interfaces.ProfileHelperInterface;
import com.vc.jnilib.callbacks.JniCallbackHolder;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.URLProtocolForVisicall;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.listeners.CameraErrorsSender;
import com.vc.model.Participant;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.txt.FormatHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The JniMethods class implements the JniMethodConvention interface and
 * bridges it to the native library.
 */
public class JniMethods implements JniMethodConvention {

    private final static boolean PRINT_LOG = false;
    private static final String TAG = "JniMethods";
    /**
     * Platform is in EMULATOR state.
     */
    private static final int JCF_IS_EMULATOR = 1 << 1;
    /**
     * Bit 0 of the flags passed to PrepareJni. JCF_IS_EMULATOR is bit 1, so both can be set at
     * once.
     */
    private static final int JCF_UI_MODE_ANDROID_TV = 1 << 0;
    /**
     * These four values go to FileLogTune in this order: FILE_SIZE is 204,800, DIR_SIZE is
     * 5,242,880, FILE_TIMEOUT is 1,209,600 (14 days counted in seconds) and RECYCLER_TIME is 0.
     */
    private static final int FILE_SIZE = 200 * 1024;
    private static final int DIR_SIZE = 5 * 1024 * 1024;
    private static final int FILE_TIMEOUT = 14 * 24 * 60 * 60;
    private static final int RECYCLER_TIME = 0;

    // Attributes
    private boolean m_isRunning = false;
    private JniCallbackHolder m_jniCallbacks = null;

    public JniMethods() {
    }

    /**
     * Close native stack
     */
    private native void CloseClient();

    @SuppressWarnings("unused")
    private native boolean ResetDeviceProperties();

    @SuppressWarnings("unused")
    private native boolean AddDeviceProperty(String param, String value);

    @SuppressWarnings("unused")
    private native boolean SendDevicePropertiesLogin();

    @SuppressWarnings("unused")
    private native boolean SendDevicePropertiesConf();

    @SuppressWarnings("unused")
    private native void SetStateVar(int var, int value);

    @SuppressWarnings("unused")
    private native int GetStateVarInt(int var);

    @SuppressWarnings("unused")
    private native boolean AddToContactList_ba(byte[] ba);

    /**
     *
     * @param log_type : INT
     * @param tag : String
     * @param data : byte[]
     */
    @SuppressWarnings("unused")
    private native void FileLog_ba(int log_type, String tag, byte[] data);

    @SuppressWarnings("unused")
    private native int GetAutoLoginType_i();

    @SuppressWarnings("unused")
    private native byte[][] GetBanList_ba();

    @SuppressWarnings("unused")
    private native byte[] GetCompany_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetConferenceName_ba();

    @SuppressWarnings("unused")
    private native byte[] GetConferenceOwner_ba();

    @SuppressWarnings("unused")
    private native byte[] GetConferenceSID_ba();

    @SuppressWarnings("unused")
    private native byte[] GetDisplayName_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetDomain_ba();

    @SuppressWarnings("unused")
    private native byte[] GetFirstName_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetHardwareCapabilities_ba();

    @SuppressWarnings("unused")
    private native byte[] GetLastName_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetLoginSessionKey_ba();

    @SuppressWarnings("unused")
    private native byte[] GetLogin_ba();

    @SuppressWarnings("unused")
    private native byte[] GetPeerId_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[][] GetPeerList_ba();

    @SuppressWarnings("unused")
    private native byte[] GetPhone_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetProfileDisplayName_ba();

    @SuppressWarnings("unused")
    private native byte[] GetPropertyByteArray(byte[] ba);

    @SuppressWarnings("unused")
    private native boolean GetRoleInfo(byte[] param0, byte[] param1, Participant participant);

    @SuppressWarnings("unused")
    private native byte[] GetSID_ba();

    @SuppressWarnings("unused")
    private native byte[][] GetSearchResults_ba();

    @SuppressWarnings("unused")
    private native byte[] GetServerAddress_ba();

    @SuppressWarnings("unused")
    private native byte[] GetShortPeerId_ba(byte[] ba);

    @SuppressWarnings("unused")
    private native byte[] GetTariffName_ba();

    @SuppressWarnings("unused")
    private native boolean InitAudioEngine(
            boolean param0,
            int audioEngine,
            int param2,
            int param3,
            int param4,
            int param5,
            int param6,
            int param7);

    @SuppressWarnings("unused")
    private native boolean MakeConferenceRoom_ba(int param0, boolean param1, byte[][] param2, byte[] param3, byte[] param4);

    @SuppressWarnings("unused")
    private native boolean ParseVisicallUri_native(String uri, URLProtocolForVisicall protocol);

    @SuppressWarnings("unused")
    private native int OpenClient(int r, boolean pw);

    /**
     * Registers a class holder with the native side under its tag.
     */
    private native void JniRegisterClass(Object clazz, String tag);

    /**
     * Remove registered java with native connection
     */
    private native void JniUnregisterClass(String tag);

    public native void SetNetworkType(int networkType, int workPlaceType, int mcc, int mnc, boolean roaming);

    private void setJniPrintLog() {}

    private native void SwitchOffAudioEngine(boolean param0, int param1, int param2, int param3);

    @Override
    public native void AudioSessionDone();

    public native boolean Hangup(boolean isBusy);

    public native boolean IsInBanList(String ba);

    @Override
    public native void SetAudioPlaybackVolume(int volume);

    @Override
    public native void EndDisplayEnumerate();

    @Override
    public native void BeginDisplayEnumerate();

    @Override
    public native void FileLogTune(int param0, int param1, int param2, int param3);

    @Override
    public native void SetEchoCancel(boolean enabled);

    @Override
    public native void StopEchoDebug();

    @Override
    public native void PrepareJni(String param0, String param1, String param2, String param3, Object param4, int param5, int param6);

    @Override
    public native void StartEchoDebug(String path);

    @Override
    public native void AudioEchoTune(int level);

    @Override
    public native int GetRating();

    @Override
    public native byte[] GetThumbnail(String param0, int param1, int param2);

    @Override
    public native boolean SetMyStatus(int param0);

    @Override
    public native boolean MakeCallP2P(String peerId, boolean isAudio);

    @Override
    public native boolean SendCommandCameraFlash(String param0, boolean param1);

    @Override
    public native int GetStatus(String peerId, boolean z);

    @Override
    public native boolean SetUiCapabilites(boolean param0, boolean param1, boolean param2, boolean param3);

    @Override
    public native void LoadFont(String fontPath, byte[] fontData);

    @Override
    public native void SetHardwareCapabilites(int cpuCount, int cpuFrequency, boolean isArm);

    @Override
    public native void PushCameraResolution(int maxWidth, int maxHeight, int width, int height);

    @Override
    public native void PushDisplayMode(int width, int height, float refreshRate);

    @Override
    public native boolean SayReplica(boolean isAumenting);

    @Override
    public native int GetTarifRestr();

    @Override
    public native void BeginCameraEnumerate(boolean shrinkToBlackWhiteStates);

    @Override
    public native void CardboardDrawCam(int backgroundTexture);

    @Override
    public native void CardboardBeginFrame();

    @Override
    public native void CardboardDrawEye(int eye);

    @Override
    public native void CardboardEndFrame();

    @Override
    public native ProfileHelperInterface GetProfile(String str);

    @Override
    public native void CardboardEnable(boolean shouldUseCardboard);

    @Override
    public native boolean InviteAccept();

    @Override
    public native boolean InviteRequest(String str);

    @Override
    public native boolean InviteToPodium(String str);

    @Override
    public native boolean LeaveFromPodium();

    @Override
    public native boolean RejectRole(String str, int i);

    @Override
    public native boolean InvitePeer(String peerId);

    @Override
    public native boolean SendCommandExpertMode(String param0, boolean param1);

    @Override
    public native boolean KickPeer(String peerId);

    @Override
    public native boolean LoginUser(String param0, String param1, boolean param2, boolean param3);

    @Override
    public native boolean RemoveFromBanList(String str);

    @Override
    public native boolean SaveProfile(String param0, String param1, String param2, String param3, String param4, String param5);

    @Override
    public native int JoinConference(String conferenceId);

    @Override
    public native boolean Logout(boolean keepDevice);

    @Override
    public native boolean SetRegId(String param0, String param1, boolean param2);

    @Override
    public native boolean InvitePeerIds(String[] peerIds);

    @Override
    public native boolean SendCommandRotate(String param0, int param1);

    @Override
    public native boolean KickFromPodium(String str);

    @Override
    public native boolean AddToBanList(String str);

    @Override
    public native boolean IsNeonBuild();

    @Override
    public native boolean SetDefaultAvatar(byte[] imageData);

    @Override
    public native boolean SetPeerDisplayName(String peerId, String name);

    @Override
    public native boolean OnAudioRecordReady(byte[] ba, int length, int rate);

    @Override
    public native ArrayList<PhoneDescription> GetPhoneList(String peerId, ArrayList<PhoneDescription> list);

    @Override
    public native boolean OnVideoRecordReady(byte[] data, int length, int w, int h, int rotate, int rate);

    @Override
    public native boolean OnVideoRecordReady21_YUV_420_888(
            ByteBuffer yPlane,
            int pixelStrideY,
            int RowStrideY,
            ByteBuffer uPlane,
            int pixelStrideU,
            int RowStrideU,
            ByteBuffer vPlane,
            int pixelStrideV,
            int RowStrideV,
            int width,
            int height,
            int format,
            int rotate,
            int rate);

    @Override
    public native void EndCameraEnumerate();

    @Override
    public native boolean ConnectLast();

    @Override
    public native int GetConferencePeerLimit(int r);

    @Override
    public native boolean SetMyPicture(byte[] imageData);

    @Override
    public native boolean SendChatMessage(ChatV2MessageJni message);

    @Override
    public native boolean SendCommandShowTarget(String str, int i, int j);

    @Override
    public native boolean AcceptRole(String str, int i);

    @Override
    public native boolean GotoPodium();

    @Override
    public native boolean UpdateConferencePeerList(ArrayList<PeerConference> peers);

    @Override
    public native ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> peers);

    @Override
    public native ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> peers, int mode);

    @Override
    public native void CardboardWaitCam();

    @Override
    public native boolean RejectPeer(String peerId);

    @Override
    public native boolean AcceptPeer(String peerId);

    @Override
    public native byte[] GetAudioData(int maxSize);

    @Override
    public native Object GetAudioRoutingObject(boolean z);

    @Override
    public native boolean RejectRecordRequest(String str);

    @Override
    public native boolean RemoveFromContactList(String peerId);

    @Override
    public native boolean RemoveFromExternalContactList(String str);

    @Override
    public native boolean AcceptRecordRequest(String str);

    @Override
    public native void FileLogFlush();

    @Override
    public native byte[] GetMyPicture();

    @Override
    public native boolean FileLogOpen(String directory);

    @Override
    public native void FileLogSetLevels(int consoleLevel, int logLevel);

    @Override
    public native boolean FindUser(String param0, String param1, String param2);

    @Override
    public native boolean ChangePassword(String param0, String param1, String param2, boolean param3);

    @Override
    public native boolean AnswerRole(String str, int i, int j);

    @Override
    public native boolean SendMyExternalContacts(String[] ba);

    @Override
    public native boolean ApplyAudioAction(boolean param0, int param1, long param2);

    @Override
    public native void FileLogClose();

    @Override
    public native boolean ConnectService();

    @Override
    public native int GetServerDefaultPort();

    @Override
    public native int GetConferenceRolePublic();

    @Override
    public native void DisconnectServer();

    @Override
    public native boolean ConnectServer(String server, int port);

    @Override
    public native boolean AddToExternalContactList(String str, String str2);

    @Override
    public native void SDL_Native_Resume();

    @Override
    public native void SDL_Native_Resize(int r, int g, int b);

    @Override
    public native void SDL_Cmd_LoadStringId(String param0, int param1, int param2);

    @Override
    public native void SDL_Native_Accel(float x, float y, float z);

    @Override
    public native void SDL_Native_Pause();

    @Override
    public native void SDL_View_Update(int width, int height, int format, int dpi, float rate);

    @Override
    public native void SDL_Native_Touch(int deviceId, int pointerId, int action, float f, float f2, float f3);

    @Override
    public native void SDL_View_Resume();

    @Override
    public native void SDL_Cmd_LoadResource(String param0, Bitmap param1, int param2, int param3);

    @Override
    public native void SDL_Native_Init(Class<?> sdlActivity);

    @Override
    public native void SDL_Cmd_PostMessage(int message, int param);

    @Override
    public native void SDL_Native_SetComposingText(String str, int cursorPosition);

    @Override
    public native boolean AddToContactList(String[] ba, String[] ba2);

    @Override
    public native void SDL_Native_KeyUp(int keyCode);

    @Override
    public native void SDL_View_Pause();

    @Override
    public native boolean AddToContactList(String displayName, String companyName);

    @Override
    public native boolean AddToContactList(String[] logins);

    @Override
    public native void SDL_Native_CommitText(String str, int i);

    @Override
    public native void SDL_Native_KeyDown(int keyCode);

    @Override
    public native boolean AddToExternalContactList(String[] phones, String[] ids);

    @Override
    public native void SDL_Native_SurfaceDestroyed();

    @Override
    public native void SetIMEI(String ba);

    @Override
    public native int[] GetBandwidthPair();

    @Override
    public native void SetThumbnail(String username, int cmd, int format, byte[] imageData);

    @Override
    public native void SDL_Native_LowMemory();

    @Override
    public native void SetVideoCapturerCapabilites(boolean maxWidth, boolean maxHeight, boolean hasCameraGraphics, int numTimesTransformed);

    public native byte[] GetPicture(String peerId, boolean small);

    @Override
    public native void SetHardwareVideoEncode(int codecId, boolean enabled);

    @Override
    public native void SetAudioCapabilites(int audioEngine, int p1, int p2, int p3, boolean p4, boolean p5);

    @Override
    public native int GetType();

    @Override
    public native void SetHardwareVideoDecode(int codecId, boolean enabled);

    @Override
    public native void MuteAudioStream(boolean param0, boolean param1);

    /**
     * Releases the callback managers and closes the native client.
     */
    @Override
    public void Shutdown() {
        FileLog(LogType.ANDROID_LOG_ERROR, "NEW_LOGS", "finish native");
        // The flag is cleared first, so stopManager will not call Shutdown again after this.
        m_isRunning = false;
        // Callback managers are released before the native client is closed, and the holder is
        // dropped only afterwards. Because it is then null, a second Shutdown skips the release
        // but still calls CloseClient.
        if(m_jniCallbacks != null){
            m_jniCallbacks.freeCallbackManagers();
        }
        CloseClient();
        m_jniCallbacks = null;
    }

    @Override
    public native int SetMediaCodecs(VCodecDescriptor[] codecs, int hardwareOnly, boolean isSorted);

    @Override
    public native int GetConferenceType();

    @Override
    public native void SetVideoParams(
            boolean blackWhiteRegime,
            int p0,
            int p1,
            int p2,
            int p3,
            int p4,
            int p5,
            int p6,
            int p7,
            int p8,
            int p9,
            int p10,
            int p11);

    @Override
    public native String GetLibraryBuild();

    @Override
    public native boolean IsDebug();

    @Override
    public native int GetRights();

    @Override
    public native boolean OnVideoScreenImageReady(ByteBuffer data, int width, int height, int w, int h, int angle);

    @Override
    public native int GetCameraPreviewSizeIndex();

    @Override
    public native void SetProximity(boolean on);

    @Override
    public native void SDL_Native_KeyboardFocusLost();

    @Override
    public native int GetConferenceSubType();

    @Override
    public native int GetFSMState();

    @Override
    public native String GetLibraryAbi();

    @Override
    public native boolean SlideShowPlay(String photosToProcessCSList, String audioToProcessCSList, String audioResourceCS, int param0, int param1, int width, int height, int param4, String stickerTop);

    @Override
    public native boolean SlideShowStop(String playlistPath);

    @Override
    public native int GetConferenceMaxParticipants();

    @Override
    public void SetMiracastAvailable(boolean isAvailable) {
        // Both Miracast setters write the same state variable, so the later call wins.
        // Availability writes 1 or 0, and running writes 2 or 3.
        SetStateVar(StateVar.Miracast.toInt(), (isAvailable ? MiracastState.Enabled : MiracastState.Disabled).toInt());
    }

    @Override
    public void SetMiracastRunning(boolean isRunning) {
        SetStateVar(StateVar.Miracast.toInt(), (isRunning ? MiracastState.Casting : MiracastState.Silence).toInt());
    }

    /**
     * Returns the OpenGL ES version reported by the package manager, or 2.0 if none is reported.
     */
    private int getGLESVersionFromPackageManager(Context ctx) {
        FeatureInfo[] configurationInfo = ctx.getPackageManager().getSystemAvailableFeatures();
        if ((configurationInfo != null) && (configurationInfo.length > 0)) {
            for (FeatureInfo featureInfo : configurationInfo) {
                // The system feature with a null name carries the OpenGL ES version rather than a
                // named feature. Only the first such entry is checked. If its version is
                // undefined, the loop stops and the 2.0 default is returned.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        return featureInfo.reqGlEsVersion;
                    }
                    break;
                }
            }
        }
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x02 << 0x10 is 0x20000, which reads as OpenGL ES 2.0.
        return 0x02 << 0x10;// Default Version
    }

    @Override
    public boolean GetForceDisableDirectConnection() {
        // Any non-zero value reads as true. The setter only ever writes 1 or 0.
        return GetStateVarInt(StateVar.DisableDirectConnection.toInt()) != 0;
    }

    @Override
    public void SetForceDisableDirectConnection(boolean enabled) {
        SetStateVar(StateVar.DisableDirectConnection.toInt(), enabled ? 1 : 0);
    }
    
    @Override
    public void SetNetworkTypeStack(int networkType,int networkSubtype,int mcc, int mnc, boolean roaming) {
        SetNetworkType(networkType,networkSubtype,mcc,mnc,roaming);
    }
    
    @Override
    public void SendDeviceConfProperties(String duration, String cameraAutoRotation, String userRating) {
        List<Pair<String, String>> properties = new ArrayList<>();
        String value1,value2;
        
        // ResetDeviceProperties runs before any AddDeviceProperty call here, and
        // SendDevicePropertiesConf hands the batch over at the end. Adding properties outside this
        // reset-add-send sequence mixes them into another batch.
        ResetDeviceProperties();

        properties.add(new Pair<>("OpenGL",DeviceInfo.getOpenGl()));
        // The "Duration " prefix makes this value non-empty even when duration is empty, so it
        // always passes the filter below.
        properties.add(new Pair<>("Last Conf","Duration " + duration));
        properties.add(new Pair<>("Camera auto rotation",cameraAutoRotation));
        properties.add(new Pair<>("user_rating",userRating));

        String camErr = CameraErrorsSender.pullLastErrors();
        if (camErr != null && camErr.length() > 0)
            properties.add(new Pair<>("CameraErrors",camErr));
        
        // Pairs with a null or empty key or value are dropped. An empty cameraAutoRotation or
        // userRating, or a null OpenGL string, is simply not sent.
        for (Pair<String, String> property : properties) {
            value1 = property.first;
            value2 = property.second;
            if (value1 != null && value2 != null &&
                    value1.length() > 0 && value2.length() > 0)
                AddDeviceProperty(property.first, property.second);
        }
        
        SendDevicePropertiesConf();
    }
    
    @Override
    public void SendDeviceLoginProperties(boolean frHWConfig) {

        // Same reset-add-send sequence as for conference properties, ending with
        // SendDevicePropertiesLogin.
        ResetDeviceProperties();
        
        List<Pair<String, String>> properties = new ArrayList<>();
        String value1,value2;
        
        properties.add(new Pair<>("version",App.getVersionName()));
        properties.add(new Pair<>("sys_conf", DeviceInfo.getUname()));
        properties.add(new Pair<>("Processor", DeviceInfo.readCPUinfo()));
        properties.add(new Pair<>("Architecture", DeviceInfo.getAbi()));
        properties.add(new Pair<>("Manufacturer", DeviceInfo.getDeviceManufacturer()));
        properties.add(new Pair<>("OEM name",DeviceInfo.DEVICE_MODEL));
        properties.add(new Pair<>("Platform name",DeviceInfo.DEVICE_PLATFORM));
        // The appended newline makes this value non-empty, so it is sent even when the network
        // name is empty.
        properties.add(new Pair<>("Network Info",App.getManagers().getAppLogic().getCheckNetworkHelper().getAvailableNetworkName() + "\n"));
        DeviceScreenInfo.DisplayInfo info = DeviceScreenInfo.getFullInfo();
        properties.add(new Pair<>("Screen Resolution",info.displaySize));
        properties.add(new Pair<>("Screen Real Resolution",info.displayRealSize));
        properties.add(new Pair<>("Screen DPI",String.valueOf(info.densityDpi)));
        properties.add(new Pair<>("Screen Info",info.displayFullInfo));

        String audioInfo = DeviceInfo.getAudioPropertiesAsString();
        properties.add(new Pair<>("Audio Capture", audioInfo));

        if (frHWConfig) {
            List hwCaps = DeviceInfo.getHWCapabilities();
            properties.add(new Pair<>("Hardware Config", DeviceInfo.getModeInfo(false, hwCaps)));
            // When frHWConfig is true, getHWCapabilities must return at least three entries, and
            // entries 2 and 3 must be Strings. The fourth entry is optional.
            properties.add(new Pair<>("System Rating", (String) hwCaps.get(2)));
            if(hwCaps.size() > 3){
                properties.add(new Pair<>("System Rating Hardware", (String) hwCaps.get(3)));
            }
        }

        // Null or empty keys and values are skipped, as for conference properties.
        for (Pair<String, String> property : properties) {
            value1 = property.first;
            value2 = property.second;
            if (value1 != null && value2 != null && value1.length() > 0 && value2.length() > 0) {
                AddDeviceProperty(property.first, property.second);
            }
        }

        SendDevicePropertiesLogin();
    }
    

    ////////////////////////////////////
    ////////////////////////////////////
    ////////////////////////////////////

    /**
     * Opens the native client using the OpenGL ES version of the device.
     */
    @Override
    public void startManager() {
        Context context = App.getAppContext();

        setJniPrintLog();
        FileLog(LogType.ANDROID_LOG_ERROR, "NEW_LOGS", "Start init lib");
        // OpenClient receives the version in the packed form, e.g. 0x30001 for 3.1, or 0x20000
        // when the 2.0 default applies.
        final int version = getGLESVersionFromPackageManager(context);
        OpenClient(version, true);
        // stopManager calls Shutdown only while this flag is true. It is set after OpenClient
        // returns, whatever its result.
        m_isRunning = true;
    }

    /*
     * Try to stop native stack if it is running.
     *
     * If stack not running do nothing.
     */
    @Override
    public void stopManager() {
        // The flag is true only between startManager and Shutdown, so a call before startManager
        // does nothing.
        if (m_isRunning) {
            Shutdown();
        }
    }

    @Override
    public void configureManager() {
        Context appCtx = App.getAppContext();

        PreferencesManager localPreferences = new PreferencesManager(appCtx);

        // The log directory is opened before PrepareJni and FileLogTune, so native setup runs with
        // file logging already open.
        FileLogOpen(AppFilesHelper.getLogsDirPath());

        int buildFlags = 0;

        // The flags are OR-ed together: a TV-mode emulator sends 3, a TV device 1, an emulator 2
        // and anything else 0.
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            buildFlags |= JCF_UI_MODE_ANDROID_TV;
        }

        if (DeviceInfo.isEmulator()) {
            buildFlags |= JCF_IS_EMULATOR;
        }

        PrepareJni(
                AppFilesHelper.getAppFilesDirPath(),
                AppFilesHelper.getJniExternalStorageDirPath(),
                localPreferences.getUUID(), PackageHelper.getVersionName(appCtx, true),
                appCtx.getAssets(),
                Build.VERSION.SDK_INT, buildFlags);

        FileLogTune(FILE_SIZE, DIR_SIZE, FILE_TIMEOUT, RECYCLER_TIME);

        // The callback holder is created last and is the one Shutdown releases. If
        // configureManager never ran, Shutdown skips the release.
        m_jniCallbacks = new JniCallbackHolder();
        m_jniCallbacks.initCallbackManagers(this);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Strings cross to the native side as UTF-8 byte arrays through FormatHelper, and byte results
     * come back decoded the same way. The *_ba wrappers below all follow this pattern.
     */
    @Override
    public boolean AddToContactList(String peerAddress) {
        return AddToContactList_ba(FormatHelper.toUTF8(peerAddress));
    }

    @Override
    public void FileLog(LogType logType, String tag, String message) {
        FileLog_ba(logType.toInt(), tag, FormatHelper.toUTF8(message));
    }

    @Override
    public AutoLoginType GetAutoLoginType() {
        // The native int is mapped back to the enum through AutoLoginType.getType.
        return AutoLoginType.getType(GetAutoLoginType_i());
    }

    @Override
    public String[] GetBanList() {
        return FormatHelper.fromUTF8Array(GetBanList_ba());
    }

    @Override
    public String GetCompany(String ba) {
        return FormatHelper.fromUTF8(GetCompany_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public String GetConferenceName() {
        return FormatHelper.fromUTF8(GetConferenceName_ba());
    }

    @Override
    public String GetConferenceOwner() {
        return FormatHelper.fromUTF8(GetConferenceOwner_ba());
    }

    @Override
    public String GetConferenceSID() {
        return FormatHelper.fromUTF8(GetConferenceSID_ba());
    }

    @Override
    public int[] GetConferenceTypes() {
        // The order SYMMETRIC, ASYMMETRIC, ROLE fixes the order of the returned ints.
        ConferenceType[] types = {ConferenceType.SYMMETRIC, ConferenceType.ASYMMETRIC, ConferenceType.ROLE};
        int[] peerTypes = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            peerTypes[i] = types[i].toInt();
        }
        return peerTypes;
    }

    @Override
    public String GetDisplayName(String ba) {
        return FormatHelper.fromUTF8(GetDisplayName_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public String GetDomain() {
        return FormatHelper.fromUTF8(GetDomain_ba());
    }

    @Override
    public String GetFirstName(String ba) {
        return FormatHelper.fromUTF8(GetFirstName_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public String GetHardwareCapabilities() {
        return FormatHelper.fromUTF8(GetHardwareCapabilities_ba());
    }

    @Override
    public String GetLastName(String ba) {
        return FormatHelper.fromUTF8(GetLastName_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public String GetLogin() {
        return FormatHelper.fromUTF8(GetLogin_ba());
    }

    @Override
    public String GetLoginSessionKey() {
        return FormatHelper.fromUTF8(GetLoginSessionKey_ba());
    }

    @Override
    public String GetPeerId(String ba) {
        return FormatHelper.fromUTF8(GetPeerId_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public String[] GetPeerList() {
        return FormatHelper.fromUTF8Array(GetPeerList_ba());
    }

    @Override
    public String GetPhone(String phone) {
        return FormatHelper.fromUTF8(GetPhone_ba(FormatHelper.toUTF8(phone)));
    }

    @Override
    public String GetProfileDisplayName() {
        return FormatHelper.fromUTF8(GetProfileDisplayName_ba());
    }

    @Override
    public String GetProperty(String key) {
        return FormatHelper.fromUTF8(GetPropertyByteArray(FormatHelper.toUTF8(key)));
    }

    @Override
    public boolean GetRoleInfo(String peerId,String sid, Participant participant) {
        return GetRoleInfo(FormatHelper.toUTF8(peerId),FormatHelper.toUTF8(sid), participant);
    }

    @Override
    public String GetSID() {
        return FormatHelper.fromUTF8(GetSID_ba());
    }

    @Override
    public String[] GetSearchResults() {
        return FormatHelper.fromUTF8Array(GetSearchResults_ba());
    }

    @Override
    public String GetServerAddress() {
        return FormatHelper.fromUTF8(GetServerAddress_ba());
    }

    @Override
    public String GetShortPeerId(String ba) {
        return FormatHelper.fromUTF8(GetShortPeerId_ba(FormatHelper.toUTF8(ba)));
    }

    @Override
    public int GetStatus(String peerId) {
        // Delegates to the two-argument native GetStatus with false as the flag.
        return GetStatus(peerId, false);
    }

    @Override
    public String GetTariffName() {
        return FormatHelper.fromUTF8(GetTariffName_ba());
    }

    @Override
    public boolean HangupStack(boolean isBusy) {
        Thread.currentThread().getStackTrace();
        return Hangup(isBusy);
    }

    @Override
    public boolean InitAudioEngine(boolean bIsPreInit, AudioEngineType audioEngine, int sampleRate, int numChannels, int bufferSize, int buffers, int reqStreamType, int siblingFlags) {
        // The engine enum is passed as its int value, and the other arguments go through
        // unchanged.
        return InitAudioEngine(bIsPreInit, audioEngine.toInt(), sampleRate, numChannels, bufferSize, buffers, reqStreamType, siblingFlags);
    }

    @Override
    public boolean IsInBanListWithLog(String peerId) {
        return IsInBanList(peerId);
    }

    @Override
    public boolean MakeConferenceRoom(int confereceType, boolean isPublic, String[] selectedPeers, String confereceName, String password) {
        return MakeConferenceRoom_ba(confereceType, isPublic, FormatHelper.toUTF8Array(selectedPeers), FormatHelper.toUTF8(confereceName), FormatHelper.toUTF8(password));
    }

    @Override
    public URLProtocolForVisicall ParseVisicallUri(String uri) {
        URLProtocolForVisicall visicall = new URLProtocolForVisicall();
        // Returns null when native parsing fails. On success, the fields are whatever the native
        // call set on the fresh object.
        if (!ParseVisicallUri_native(uri, visicall)) {
            return null;
        }
        return visicall;
    }

    @Override
    public void RegisterClazz(IClassRegisterTag clazz) {
        // Null holders are ignored. Registration is keyed by getTag(), and UnregisterClazz removes
        // the entry by the same tag, so the tag must not change while registered.
        if (clazz != null) {
            JniRegisterClass(clazz, clazz.getTag());
        }
    }

    @Override
    public void SetScreenSharing(boolean enabled) {
        SetStateVar(StateVar.ScreenSharing.toInt(), enabled ? 1 : 0);
    }

    @Override
    public byte[] StackGetPicture(String username, boolean isProfilePhoto) {
        // isProfilePhoto is passed as GetPicture's small argument.
        return GetPicture(username, isProfilePhoto);
    }

    @Override
    public void SwitchOffAudioEngine(boolean bIsPreClose, AudioEngineType audioEngine, int fadeOutTime, int siblingFlags) {
        // The engine enum is passed as its int value, as in InitAudioEngine.
        SwitchOffAudioEngine(bIsPreClose, audioEngine.toInt(), fadeOutTime, siblingFlags);
    }

    @Override
    public void UnregisterClazz(IClassRegisterTag clazz) {
        if (clazz != null) {
            JniUnregisterClass(clazz.getTag());
        }
    }

    /**
     * FSM states 0 to 3 count as not in a call, and any higher state counts as in a call.
     */
    @Override
    public boolean isInCall() {
        int state = GetFSMState();
        return (state > 3);
    }

    /**
     * Loads the main native library and, on API 26 and above, the optional TCAAudio library.
     * Returns null on success, or a message starting with "loadNativeLibrary() failed." when
     * loading throws. updateMode is not read.
     */
    public String loadNativeLibrary(boolean updateMode) {
        Log.e(TAG, "started native library loading");
        try {
            Pair<String, String> nativeLibPath = App.getNativeLibPath();
            final String libPath = nativeLibPath.first;
            final String libName = nativeLibPath.second;
            int SDK_INT = Build.VERSION.SDK_INT;
            // The name is checked as "lib" + name + ".so" because System.loadLibrary takes the
            // bare name and maps it to that file name.
            if (!isLibraryLoaded("lib" + libName + ".so")) {
                System.loadLibrary(libName);
            } else {
                Log.e(TAG, "Library already loaded");
            }
            if (SDK_INT >= Build.VERSION_CODES.O) {
                if (!isLibraryLoaded("libTCAAudio.so")) {
                    // A failure here is swallowed, so a missing TCAAudio library never makes the
                    // method report an error.
                    try {
                        System.loadLibrary("TCAAudio");
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        } catch (Throwable t) {
            // The catch takes Throwable, so an UnsatisfiedLinkError, which is an Error, also ends
            // up as the returned message instead of propagating.
            String error = t.getMessage();
            Log.e(TAG, "FAILED: error loading native library " + error);
            return "loadNativeLibrary() failed. " + error;
        }
        return null;
    }

    /**
     * Tells whether a shared object with exactly this file name is mapped into this process, by
     * scanning /proc/<pid>/maps. Any read error returns false, and the caller then tries to load
     * the library.
     */
    private static boolean isLibraryLoaded(final String libName) {
        try {
            Set<String> libs = new HashSet<>();
            String mapFile = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines ending in ".so" count. The path is the text after the last space, cut
                // down to its file name, so "/a/b/libfoo.so" becomes "libfoo.so".
                if (line.endsWith(".so")) {
                    int n = line.lastIndexOf(" ");
                    libs.add(new File(line.substring(n + 1)).getName());
                }
            }
            reader.close();
            return libs.contains(libName);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isRunning() {
        return m_isRunning;
    }

    /**
     * Native code reads these numbers through SetStateVar and GetStateVarInt, so each constant
     * must keep its value. Reordering the constants is harmless because every value is given
     * explicitly.
     */
    public enum StateVar {
        Dummy(0),
        TrackCount(1),
        /**
         * These values are offsets from TrackCount, so ScreenSharing is 2, Miracast is 3 and
         * DisableDirectConnection is 4. Changing TrackCount shifts all three numbers passed to
         * SetStateVar and GetStateVarInt.
         */
        ScreenSharing(TrackCount.toInt() + 1),
        Miracast(TrackCount.toInt() + 2),
        DisableDirectConnection(TrackCount.toInt() + 3);

        private int value = 0;

        StateVar(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }

    /**
     * These ints, 0 to 3, are what SetStateVar stores under StateVar.Miracast.
     */
    public enum MiracastState {
        Disabled(0),
        Enabled(1),
        Casting(2),
        Silence(3);

        private int value = 0;

        MiracastState(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }
}

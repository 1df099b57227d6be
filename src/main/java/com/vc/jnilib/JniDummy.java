/*
 * Implements every JniMethodConvention method with a fixed answer: boolean methods return false,
 * int methods 0, and String, array, list, enum and object methods null, while void methods return
 * at once. It has no fields and reads none of its arguments. The same call therefore gives the
 * same answer whatever is passed and in whatever order calls come. Callers that use a returned
 * array, list, String or enum must check for null, since dereferencing it throws
 * NullPointerException.
 */
package com.vc.jnilib;

import android.graphics.Bitmap;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.LogType;
import com.vc.interfaces.ProfileHelperInterface;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.URLProtocolForVisicall;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.model.Participant;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.JniMethodConvention;

/**
 * The engine while the client does not run (ManagersStorage's fake for the JNI slot): every call does
 * nothing and answers "no", zero or nothing.
 */
public class JniDummy implements JniMethodConvention {
    /**
     * False for any peerId, null included, since the argument is never read.
     */
    @Override
    public boolean AcceptPeer(String peerId) {
        return false;
    }

    @Override
    public boolean AcceptRecordRequest(String str) {
        return false;
    }

    @Override
    public boolean AcceptRole(String str, int i) {
        return false;
    }

    @Override
    public boolean AddToBanList(String str) {
        return false;
    }

    /**
     * All four AddToContactList overloads return false, so no form of adding a contact reports
     * success.
     */
    @Override
    public boolean AddToContactList(String displayName, String companyName) {
        return false;
    }

    @Override
    public boolean AddToContactList(String peerAddress) {
        return false;
    }

    @Override
    public boolean AddToContactList(String[] ba, String[] ba2) {
        return false;
    }

    @Override
    public boolean AddToContactList(String[] logins) {
        return false;
    }

    @Override
    public boolean AddToExternalContactList(String str, String str2) {
        return false;
    }

    @Override
    public boolean AddToExternalContactList(String[] phones, String[] ids) {
        return false;
    }

    @Override
    public boolean AnswerRole(String str, int i, int j) {
        return false;
    }

    /**
     * False for every combination of the flag, int and long arguments.
     */
    @Override
    public boolean ApplyAudioAction(boolean param0, int param1, long param2) {
        return false;
    }

    /**
     * The level is discarded; nothing in this class keeps an echo setting.
     */
    @Override
    public void AudioEchoTune(int level) {
    }

    @Override
    public void AudioSessionDone() {
    }

    /**
     * Begin and End enumerate calls touch no state, so they may be unmatched or out of order
     * without effect.
     */
    @Override
    public void BeginCameraEnumerate(boolean shrinkToBlackWhiteStates) {
    }

    @Override
    public void BeginDisplayEnumerate() {
    }

    /**
     * The Cardboard frame calls keep no frame state, so an EndFrame without a BeginFrame does
     * nothing either.
     */
    @Override
    public void CardboardBeginFrame() {
    }

    @Override
    public void CardboardDrawCam(int backgroundTexture) {
    }

    @Override
    public void CardboardDrawEye(int eye) {
    }

    @Override
    public void CardboardEnable(boolean shouldUseCardboard) {
    }

    @Override
    public void CardboardEndFrame() {
    }

    @Override
    public void CardboardWaitCam() {
    }

    /**
     * Reports the change as not made; the three strings and the flag are dropped unread.
     */
    @Override
    public boolean ChangePassword(String param0, String param1, String param2, boolean param3) {
        return false;
    }

    @Override
    public boolean ConnectLast() {
        return false;
    }

    /**
     * All three connect calls return false, and DisconnectServer below has nothing to undo.
     */
    @Override
    public boolean ConnectServer(String server, int port) {
        return false;
    }

    @Override
    public boolean ConnectService() {
        return false;
    }

    @Override
    public void DisconnectServer() {
    }

    @Override
    public void EndCameraEnumerate() {
    }

    @Override
    public void EndDisplayEnumerate() {
    }

    @Override
    public void FileLog(LogType logType, String tag, String message) {
    }

    @Override
    public void FileLogClose() {
    }

    @Override
    public void FileLogFlush() {
    }

    /**
     * Returns false, so no log file is open; FileLog, FileLogFlush and FileLogClose have nothing
     * to act on.
     */
    @Override
    public boolean FileLogOpen(String directory) {
        return false;
    }

    @Override
    public void FileLogSetLevels(int consoleLevel, int logLevel) {
    }

    @Override
    public void FileLogTune(int param0, int param1, int param2, int param3) {
    }

    @Override
    public boolean FindUser(String param0, String param1, String param2) {
        return false;
    }

    /**
     * Null, not an empty byte array, whatever maxSize is; reading .length on the result throws
     * NullPointerException.
     */
    @Override
    public byte[] GetAudioData(int maxSize) {
        return null;
    }

    @Override
    public Object GetAudioRoutingObject(boolean z) {
        return null;
    }

    /**
     * Null enum: a switch on this result throws NullPointerException, and an == comparison with
     * any constant is false.
     */
    @Override
    public AutoLoginType GetAutoLoginType() {
        return null;
    }

    /**
     * Null rather than an empty array, so looping over the ban list needs a null check first.
     */
    @Override
    public String[] GetBanList() {
        return null;
    }

    /**
     * Null rather than an int array, so indexing the result at 0 or 1 throws NullPointerException.
     */
    @Override
    public int[] GetBandwidthPair() {
        return null;
    }

    /**
     * 0 is also a valid first index, so a caller indexing a non-empty list with it gets the first
     * entry rather than an error.
     */
    @Override
    public int GetCameraPreviewSizeIndex() {
        return 0;
    }

    @Override
    public String GetCompany(String ba) {
        return null;
    }

    /**
     * 0 as a limit: a loop bounded by this value runs zero times.
     */
    @Override
    public int GetConferenceMaxParticipants() {
        return 0;
    }

    @Override
    public String GetConferenceName() {
        return null;
    }

    @Override
    public String GetConferenceOwner() {
        return null;
    }

    /**
     * 0 for every argument r.
     */
    @Override
    public int GetConferencePeerLimit(int r) {
        return 0;
    }

    @Override
    public int GetConferenceRolePublic() {
        return 0;
    }

    @Override
    public String GetConferenceSID() {
        return null;
    }

    @Override
    public int GetConferenceSubType() {
        return 0;
    }

    @Override
    public int GetConferenceType() {
        return 0;
    }

    @Override
    public int[] GetConferenceTypes() {
        return null;
    }

    @Override
    public String GetDisplayName(String ba) {
        return null;
    }

    @Override
    public String GetDomain() {
        return null;
    }

    /**
     * 0 on every call, since no state is kept to change it.
     */
    @Override
    public int GetFSMState() {
        return 0;
    }

    @Override
    public String GetFirstName(String ba) {
        return null;
    }

    /**
     * Stays false even after SetForceDisableDirectConnection(true), because that setter stores
     * nothing.
     */
    @Override
    public boolean GetForceDisableDirectConnection() {
        return false;
    }

    @Override
    public String GetHardwareCapabilities() {
        return null;
    }

    @Override
    public String GetLastName(String ba) {
        return null;
    }

    @Override
    public String GetLibraryAbi() {
        return null;
    }

    @Override
    public String GetLibraryBuild() {
        return null;
    }

    @Override
    public String GetLogin() {
        return null;
    }

    @Override
    public String GetLoginSessionKey() {
        return null;
    }

    /**
     * Null even after SetMyPicture, which returns false and keeps no bytes.
     */
    @Override
    public byte[] GetMyPicture() {
        return null;
    }

    @Override
    public String GetPeerId(String ba) {
        return null;
    }

    /**
     * Null rather than an empty array; peer-list consumers must check before iterating.
     */
    @Override
    public String[] GetPeerList() {
        return null;
    }

    @Override
    public String GetPhone(String phone) {
        return null;
    }

    /**
     * Returns null instead of echoing the list passed in, so a caller that reassigns its list to
     * the result loses its reference.
     */
    @Override
    public ArrayList<PhoneDescription> GetPhoneList(String peerId, ArrayList<PhoneDescription> list) {
        return null;
    }

    @Override
    public ProfileHelperInterface GetProfile(String str) {
        return null;
    }

    @Override
    public String GetProfileDisplayName() {
        return null;
    }

    /**
     * Null for every key; no properties are held.
     */
    @Override
    public String GetProperty(String key) {
        return null;
    }

    @Override
    public int GetRating() {
        return 0;
    }

    @Override
    public int GetRights() {
        return 0;
    }

    /**
     * Returns false and never writes into participant, which keeps whatever values the caller put
     * there.
     */
    @Override
    public boolean GetRoleInfo(String peerId,String sid, Participant participant) {
        return false;
    }

    @Override
    public String GetSID() {
        return null;
    }

    /**
     * Null even after FindUser, which returns false and starts no search.
     */
    @Override
    public String[] GetSearchResults() {
        return null;
    }

    @Override
    public String GetServerAddress() {
        return null;
    }

    /**
     * 0 for the port; passing it on to ConnectServer still yields false.
     */
    @Override
    public int GetServerDefaultPort() {
        return 0;
    }

    @Override
    public String GetShortPeerId(String ba) {
        return null;
    }

    /**
     * Both GetStatus overloads return 0 for any peerId and flag.
     */
    @Override
    public int GetStatus(String peerId) {
        return 0;
    }

    @Override
    public int GetStatus(String peerId, boolean z) {
        return 0;
    }

    @Override
    public int GetTarifRestr() {
        return 0;
    }

    @Override
    public String GetTariffName() {
        return null;
    }

    /**
     * Null for any user and size arguments, and SetThumbnail stores nothing that this could
     * return.
     */
    @Override
    public byte[] GetThumbnail(String param0, int param1, int param2) {
        return null;
    }

    @Override
    public int GetType() {
        return 0;
    }

    @Override
    public boolean GotoPodium() {
        return false;
    }

    @Override
    public boolean HangupStack(boolean isBusy) {
        return false;
    }

    /**
     * False whatever the eight arguments; SwitchOffAudioEngine below does nothing, so init and
     * switch-off calls need not pair up.
     */
    @Override
    public boolean InitAudioEngine(boolean bIsPreInit, AudioEngineType audioEngine, int sampleRate, int numChannels, int bufferSize, int buffers, int reqStreamType, int siblingFlags) {
        return false;
    }

    @Override
    public boolean InviteAccept() {
        return false;
    }

    /**
     * Invites return false for a single id and for an id array alike.
     */
    @Override
    public boolean InvitePeer(String peerId) {
        return false;
    }

    @Override
    public boolean InvitePeerIds(String[] peerIds) {
        return false;
    }

    @Override
    public boolean InviteRequest(String str) {
        return false;
    }

    @Override
    public boolean InviteToPodium(String str) {
        return false;
    }

    /**
     * False here; IsNeonBuild below also returns false.
     */
    @Override
    public boolean IsDebug() {
        return false;
    }

    @Override
    public boolean IsInBanListWithLog(String peerId) {
        return false;
    }

    @Override
    public boolean IsNeonBuild() {
        return false;
    }

    /**
     * 0 for any conference id, null included.
     */
    @Override
    public int JoinConference(String conferenceId) {
        return 0;
    }

    @Override
    public boolean KickFromPodium(String str) {
        return false;
    }

    @Override
    public boolean KickPeer(String peerId) {
        return false;
    }

    @Override
    public boolean LeaveFromPodium() {
        return false;
    }

    /**
     * The font path and bytes are neither kept nor loaded.
     */
    @Override
    public void LoadFont(String fontPath, byte[] fontData) {
    }

    /**
     * Login reports false; Logout below also returns false, whatever keepDevice is.
     */
    @Override
    public boolean LoginUser(String param0, String param1, boolean param2, boolean param3) {
        return false;
    }

    @Override
    public boolean Logout(boolean keepDevice) {
        return false;
    }

    /**
     * False for audio and video calls alike, and isInCall stays false afterwards.
     */
    @Override
    public boolean MakeCallP2P(String peerId, boolean isAudio) {
        return false;
    }

    /**
     * False whether selectedPeers is null, empty or filled; the name and password are never read.
     */
    @Override
    public boolean MakeConferenceRoom(int confereceType, boolean isPublic, String[] selectedPeers, String confereceName, String password) {
        return false;
    }

    @Override
    public void MuteAudioStream(boolean param0, boolean param1) {
    }

    /**
     * Returns false without reading the array, so length and rate are never checked against it.
     */
    @Override
    public boolean OnAudioRecordReady(byte[] ba, int length, int rate) {
        return false;
    }

    /**
     * Frames passed here are dropped and false is returned for any size or rotation.
     */
    @Override
    public boolean OnVideoRecordReady(byte[] data, int length, int w, int h, int rotate, int rate) {
        return false;
    }

    /**
     * None of the three ByteBuffers is read, so their positions and limits are left as the caller
     * set them.
     */
    @Override
    public boolean OnVideoRecordReady21_YUV_420_888(ByteBuffer yPlane, int pixelStrideY, int RowStrideY, ByteBuffer uPlane, int pixelStrideU, int RowStrideU, ByteBuffer vPlane, int pixelStrideV, int RowStrideV, int width, int height, int format, int rotate, int rate) {
        return false;
    }

    /**
     * The screen buffer is not read and false is returned.
     */
    @Override
    public boolean OnVideoScreenImageReady(ByteBuffer data, int width, int height, int w, int h, int angle) {
        return false;
    }

    /**
     * Null for any uri, so a parsed result always needs a null check.
     */
    @Override
    public URLProtocolForVisicall ParseVisicallUri(String uri) {
        return null;
    }

    /**
     * All seven arguments, including the Object, are dropped, and no reference to them is kept.
     */
    @Override
    public void PrepareJni(String param0, String param1, String param2, String param3, Object param4, int param5, int param6) {
    }

    @Override
    public void PushCameraResolution(int maxWidth, int maxHeight, int width, int height) {
    }

    @Override
    public void PushDisplayMode(int width, int height, float refreshRate) {
    }

    /**
     * There is no registry, so UnregisterClazz may be called for a class never registered without
     * effect.
     */
    @Override
    public void RegisterClazz(IClassRegisterTag clazz) {
    }

    /**
     * Reject calls all return false, like their Accept counterparts above.
     */
    @Override
    public boolean RejectPeer(String peerId) {
        return false;
    }

    @Override
    public boolean RejectRecordRequest(String str) {
        return false;
    }

    @Override
    public boolean RejectRole(String str, int i) {
        return false;
    }

    @Override
    public boolean RemoveFromBanList(String str) {
        return false;
    }

    @Override
    public boolean RemoveFromContactList(String peerId) {
        return false;
    }

    @Override
    public boolean RemoveFromExternalContactList(String str) {
        return false;
    }

    /**
     * The Bitmap is neither stored nor recycled by this call; its owner keeps responsibility for
     * it.
     */
    @Override
    public void SDL_Cmd_LoadResource(String param0, Bitmap param1, int param2, int param3) {
    }

    @Override
    public void SDL_Cmd_LoadStringId(String param0, int param1, int param2) {
    }

    @Override
    public void SDL_Cmd_PostMessage(int message, int param) {
    }

    /**
     * Sensor values are dropped on every call.
     */
    @Override
    public void SDL_Native_Accel(float x, float y, float z) {
    }

    @Override
    public void SDL_Native_CommitText(String str, int i) {
    }

    /**
     * The activity class is ignored, so later SDL calls do not depend on it.
     */
    @Override
    public void SDL_Native_Init(Class<?> sdlActivity) {
    }

    @Override
    public void SDL_Native_KeyDown(int keyCode) {
    }

    @Override
    public void SDL_Native_KeyUp(int keyCode) {
    }

    @Override
    public void SDL_Native_KeyboardFocusLost() {
    }

    @Override
    public void SDL_Native_LowMemory() {
    }

    /**
     * Pause and Resume keep no flag, so Resume without a Pause does nothing as well.
     */
    @Override
    public void SDL_Native_Pause() {
    }

    @Override
    public void SDL_Native_Resize(int r, int g, int b) {
    }

    @Override
    public void SDL_Native_Resume() {
    }

    @Override
    public void SDL_Native_SetComposingText(String str, int cursorPosition) {
    }

    @Override
    public void SDL_Native_SurfaceDestroyed() {
    }

    /**
     * Touch coordinates and ids are dropped.
     */
    @Override
    public void SDL_Native_Touch(int deviceId, int pointerId, int action, float f, float f2, float f3) {
    }

    @Override
    public void SDL_View_Pause() {
    }

    @Override
    public void SDL_View_Resume() {
    }

    /**
     * Width, height, format, dpi and rate are not stored.
     */
    @Override
    public void SDL_View_Update(int width, int height, int format, int dpi, float rate) {
    }

    /**
     * False for any of the six profile strings.
     */
    @Override
    public boolean SaveProfile(String param0, String param1, String param2, String param3, String param4, String param5) {
        return false;
    }

    @Override
    public boolean SayReplica(boolean isAumenting) {
        return false;
    }

    /**
     * False, and the message object is never read.
     */
    @Override
    public boolean SendChatMessage(ChatV2MessageJni message) {
        return false;
    }

    /**
     * Each SendCommand call returns false whatever peer id and value it gets.
     */
    @Override
    public boolean SendCommandCameraFlash(String param0, boolean param1) {
        return false;
    }

    @Override
    public boolean SendCommandExpertMode(String param0, boolean param1) {
        return false;
    }

    @Override
    public boolean SendCommandRotate(String param0, int param1) {
        return false;
    }

    @Override
    public boolean SendCommandShowTarget(String str, int i, int j) {
        return false;
    }

    /**
     * The three property strings are dropped.
     */
    @Override
    public void SendDeviceConfProperties(String duration, String cameraAutoRotation, String userRating) {
    }

    @Override
    public void SendDeviceLoginProperties(boolean frHWConfig) {
    }

    /**
     * False whether the array is null, empty or filled.
     */
    @Override
    public boolean SendMyExternalContacts(String[] ba) {
        return false;
    }

    /**
     * Capabilities passed here are not kept.
     */
    @Override
    public void SetAudioCapabilites(int audioEngine, int p1, int p2, int p3, boolean p4, boolean p5) {
    }

    @Override
    public void SetAudioPlaybackVolume(int volume) {
    }

    /**
     * False, and the image bytes are not read.
     */
    @Override
    public boolean SetDefaultAvatar(byte[] imageData) {
        return false;
    }

    @Override
    public void SetEchoCancel(boolean enabled) {
    }

    /**
     * Stores nothing, so GetForceDisableDirectConnection above keeps returning false.
     */
    @Override
    public void SetForceDisableDirectConnection(boolean enabled) {
    }

    @Override
    public void SetHardwareCapabilites(int cpuCount, int cpuFrequency, boolean isArm) {
    }

    @Override
    public void SetHardwareVideoDecode(int codecId, boolean enabled) {
    }

    @Override
    public void SetHardwareVideoEncode(int codecId, boolean enabled) {
    }

    @Override
    public void SetIMEI(String ba) {
    }

    /**
     * 0 whatever the descriptor array holds; passing three codecs still returns 0.
     */
    @Override
    public int SetMediaCodecs(VCodecDescriptor[] codecs, int hardwareOnly, boolean isSorted) {
        return 0;
    }

    @Override
    public void SetMiracastAvailable(boolean isAvailable) {
    }

    @Override
    public void SetMiracastRunning(boolean isRunning) {
    }

    /**
     * False, and GetMyPicture keeps returning null.
     */
    @Override
    public boolean SetMyPicture(byte[] imageData) {
        return false;
    }

    /**
     * False for any status value.
     */
    @Override
    public boolean SetMyStatus(int param0) {
        return false;
    }

    @Override
    public void SetNetworkTypeStack(int networkType,int networkSubtype,int mcc, int mnc, boolean roaming) {
    }

    /**
     * False, and GetDisplayName keeps returning null for that peer.
     */
    @Override
    public boolean SetPeerDisplayName(String peerId, String name) {
        return false;
    }

    @Override
    public void SetProximity(boolean on) {
    }

    /**
     * False for any id strings and flag.
     */
    @Override
    public boolean SetRegId(String param0, String param1, boolean param2) {
        return false;
    }

    /**
     * The screen-sharing flag is not stored anywhere.
     */
    @Override
    public void SetScreenSharing(boolean enabled) {
    }

    /**
     * Nothing is stored, so GetThumbnail stays null.
     */
    @Override
    public void SetThumbnail(String username, int cmd, int format, byte[] imageData) {
    }

    /**
     * False for any of the four flags.
     */
    @Override
    public boolean SetUiCapabilites(boolean param0, boolean param1, boolean param2, boolean param3) {
        return false;
    }

    @Override
    public void SetVideoCapturerCapabilites(boolean maxWidth, boolean maxHeight, boolean hasCameraGraphics, int numTimesTransformed) {
    }

    /**
     * The flag and twelve ints are ignored.
     */
    @Override
    public void SetVideoParams(boolean blackWhiteRegime, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11) {
    }

    /**
     * Does nothing, so repeated calls are allowed.
     */
    @Override
    public void Shutdown() {
    }

    /**
     * False for any playlist; SlideShowStop below also returns false, since nothing plays.
     */
    @Override
    public boolean SlideShowPlay(String photosToProcessCSList, String audioToProcessCSList, String audioResourceCS, int param0, int param1, int width, int height, int param4, String stickerTop) {
        return false;
    }

    @Override
    public boolean SlideShowStop(String playlistPath) {
        return false;
    }

    /**
     * Null for any user and either photo flag.
     */
    @Override
    public byte[] StackGetPicture(String username, boolean isProfilePhoto) {
        return null;
    }

    /**
     * No file is opened at the path; StopEchoDebug below has nothing to close.
     */
    @Override
    public void StartEchoDebug(String path) {
    }

    @Override
    public void StopEchoDebug() {
    }

    @Override
    public void SwitchOffAudioEngine(boolean bIsPreClose, AudioEngineType audioEngine, int fadeOutTime, int siblingFlags) {
    }

    @Override
    public void UnregisterClazz(IClassRegisterTag clazz) {
    }

    /**
     * False, and the passed list is left unchanged.
     */
    @Override
    public boolean UpdateConferencePeerList(ArrayList<PeerConference> peers) {
        return false;
    }

    /**
     * Both UpdateContactList overloads return null rather than the list given, so callers must not
     * replace their list with the result unchecked.
     */
    @Override
    public ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> peers) {
        return null;
    }

    @Override
    public ArrayList<PeerDescription> UpdateContactList(ArrayList<PeerDescription> peers, int mode) {
        return null;
    }

    /**
     * False on every call, even right after MakeCallP2P.
     */
    @Override
    public boolean isInCall() {
        return false;
    }

    /**
     * The three lifecycle calls change nothing, so their order does not matter.
     */
    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
    }

    /**
     * Always false, including after startManager.
     */
    @Override
    public boolean isRunning() {
        return false;
    }
}

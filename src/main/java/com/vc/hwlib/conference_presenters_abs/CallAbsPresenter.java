/*
 * Gives conference screens one base presenter that forwards calls, contacts, podium and camera
 * commands to the native LibUtils wrapper and the app's managers. Between bindCallbackListener and
 * unbind it receives EventBus posts on the main thread. It turns them into the abstract callbacks
 * of IBaseCallPresenter (hang-up, invite, role request, replica, podium leave, camera changes),
 * which subclasses implement. It also tracks which peer holds the replica and which reporters were
 * seen on the podium. For camera API 2, runCamera needs setCameraView or setTextureView to have
 * been called first.
 */
package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.views.CameraView14;
import com.vc.hwlib.video.VideoManager;
import com.vc.intent.EventCameraCountChanged;
import com.vc.intent.EventConferenceChangeRoleRequest;
import com.vc.intent.EventConferenceEntryRequest;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventHangUp;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.ICameraManager;
import com.vc.model.Participant;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class CallAbsPresenter implements IBaseCallPresenter {

    /**
     * Every error-flagged camera event reports this same code.
     */
    private static final int DEFAULT_ERROR_CODE = 666;
    private LibUtils jniCall = new LibUtils();
    /**
     * Together with isStartReplica, this tracks the single peer currently saying a replica; both
     * are set and cleared only by the role notifications below.
     */
    private String mReplicaReporterId;
    private boolean isStartReplica;
    private CameraView14 mCameraView;
    private boolean isRestrictedVideoTransfer;
    private TextureView mTextureView;

    /**
     * список докладчиков на подиуме
     */
    private List<String> mPodiumReporters = new ArrayList<>();


    /**
     * Throws while the conference manager is idle, so callers must handle the exception outside a
     * call.
     */
    public static boolean isOnPodium(String id) throws Exception {
        if (App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            throw new Exception("Conference state is Idle");
        }
        Participant participant = LibUtils.getInstance()
                .getParticipantInfo(id, LibUtils.getInstance().getConferenceSID());
        // The && binds first: a leader counts only while on the podium, whereas podium and
        // reporter roles count regardless.
        return participant.getRole() == ParticipantRole.PR_LEADER && participant.isOnPodium()
                || participant.getRole() == ParticipantRole.PR_PODIUM
                || participant.getRole() == ParticipantRole.PR_REPORTER;
    }

    @Override
    public Bitmap getAvatar(String id, int width, int height) {
        return jniCall.getAvatar(id, width, height);
    }

    @Override
    public int getStatus(String id) {
        return jniCall.getStatus(id, false);
    }

    @Override
    public int getRole(String id) {
        return 0;
    }

    @Override
    public byte[] getThumbnail(String id, int width, int height) {
        return jniCall.getThumbnail(id, width, height);
    }

    @Override
    public ArrayList<PeerDescription> getContactsList() {
        // Both list getters call update before reading, so each call returns freshly refreshed
        // data.
        MyProfile.getContacts().update();
        return MyProfile.getContacts().getContactList();
    }

    @Override
    public ArrayList<String> getParticipantIdsList() {
        MyProfile.getConferenceInterlocutors().update();
        return MyProfile.getConferenceInterlocutors().getIdList();
    }

    @Override
    public int getConferenceType() {
        return jniCall.getConferenceType();
    }

    @Override
    public String getConferenceName() {
        return jniCall.getConferenceName();
    }

    @Override
    public String getConferenceOwner() {
        return jniCall.getConferenceOwner();
    }

    @Override
    public void accept() {
        App.getManagers().getAppLogic().getConferenceManager().acceptCall();
    }

    @Override
    public void reject(String id) {
        jniCall.reject(id);
    }

    @Override
    public void kickOff(String id) {
        jniCall.kickOff(id);
    }

    @Override
    public void hangup(boolean exit) {
        jniCall.hangup(exit);
    }

    @Override
    public void goOnPodium() {
        jniCall.goOnPodium();
    }

    @Override
    public void leavePodium() {
        jniCall.leavePodium();
    }

    @Override
    public void sayReplica(boolean stop) {
        jniCall.sayReplica(stop);
    }

    @Override
    public ArrayList<PeerDescription> searchContact(String text) {
        return jniCall.getSearchList(text);
    }

    @Override
    public void invite(String id) {
        jniCall.invitePeer(id);
    }

    @Override
    public void bindCallbackListener() {
        // Registering makes every onEventMainThread overload receive posts; it must be paired with
        // unbind to stop delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getStatus(String id, boolean is2MainInterlocutorsList) {
        return jniCall.getStatus(id, is2MainInterlocutorsList);
    }

    @Override
    public boolean selectAudio(AudioOutDevice device) {
        // Any device other than NONEXISTENT throws; NONEXISTENT is passed on as index -1.
        if (device != AudioOutDevice.NONEXISTENT) {
            throw new IllegalStateException("get device id");
        }
        App.getManagers().getHardware().getAudio().switchAudioOut(-1);
        return true;
    }

    @Override
    public void muteAudioStream(boolean state) {
        App.getManagers().getHardware().getAudio().muteRecorder(state);
    }

    public static IAudioManager getAudioManager() {
        return App.getManagers().getHardware().getAudio();
    }

    public static ICameraManager getCameraManager() {
        return App.getManagers().getHardware().getVideo().getCameraManager();
    }

    @Override
    public void switchFlashLight(boolean enable) {
        App.getManagers()
                .getHardware()
                .getVideo()
                .getCameraManager()
                .commandSetFlashlightMode(enable);
    }

    @Override
    public void runCamera(boolean needToStart) {
        if (needToStart) {
            // With camera API 2, the preview TextureView comes from mCameraView, after
            // initPreviewHolder, or else from mTextureView. If neither exists, this throws.
            if (App.getManagers().getHardware().getVideo().getCameraApiVersion(false) == 2) {
                TextureView textureView = null;
                if (mCameraView != null) {
                    mCameraView.initPreviewHolder();
                    textureView = mCameraView.getTextureView();
                } else textureView = mTextureView;
                if (textureView == null)
                    throw new NullPointerException("TextureView musn't be null");
                getCameraManager().prepareTextureView(textureView);
            }
            if (getCameraManager() != null)
                getCameraManager().onBackForeground();
        } else {
            // When going to the background, the flashlight is also turned off if it was on.
            if (getCameraManager() != null) {
                getCameraManager().onRunInBackground();
                if (getCameraManager().isFlashlightModeEnabled())
                    App.getManagers().getHardware().getVideo().getCameraManager().commandSetFlashlightMode(false);
            }
        }
    }

    /**
     * переключить камеру
     */
    public void switchCamera() {
        App.getManagers().getHardware().getVideo().switchCamera();
    }

    public void onEventMainThread(EventHangUp event) {
        onHangup();
    }

    public void onEventMainThread(EventConferenceEntryRequest request) {
        onInviteRequest(request.getPeerId());
    }

    public void onEventMainThread(EventConferenceChangeRoleRequest request) {
        onPodiumRequest(request.getPeerId(), request.getRole());
    }

    public void onEventMainThread(EventConferenceRoleNotify request) {
        String id = request.getPeerId();
        int role = request.getRole();

        // Notifications with an empty id or role -1 are ignored.
        if (TextUtils.isEmpty(id) || role == -1)
            return;

        ParticipantRole participantRole = ParticipantRole.getRoleByIndex(role);

        // Only the first remark is tracked: a remark from another peer while one is active matches
        // no branch and is dropped.
        if (!isStartReplica && participantRole == ParticipantRole.PR_REMARK) {
            isStartReplica = true;
            mReplicaReporterId = id;
            onSayReplica(id, true);
        } else if (id.equals(mReplicaReporterId) && isStartReplica && participantRole != ParticipantRole.PR_REMARK) {
            isStartReplica = false;
            mReplicaReporterId = null;
            onSayReplica(id, false);
        } else if (participantRole == ParticipantRole.PR_REPORTER || participantRole == ParticipantRole.PR_PODIUM) {

            // A reporter id is added only while the list is empty. When the list is not empty, a
            // matching id is treated as leaving the podium and is removed. Example: "a" is added;
            // then "b" is ignored; then "a" again triggers onPodiumLeave("a").
            if (mPodiumReporters.size() > 0) {
                for (String reporter : mPodiumReporters) {
                    if (id.equals(reporter)) {
                        onPodiumLeave(reporter);
                        mPodiumReporters.remove(reporter);
                        break;
                    }
                }
            } else {
                mPodiumReporters.add(id);
            }
        }
    }

    public void onEventMainThread(EventCameraCountChanged event) {
        if (event.isError()) {
            // Error events skip the count callback and report DEFAULT_ERROR_CODE instead.
            onCameraError(DEFAULT_ERROR_CODE);
        } else {
            onCameraCountChanged(event.getCameraId(), event.getCameraCount());
        }
    }

    @Override
    public void setVideoFragment(FragmentActivity activity, Fragment fragment, int containerResId) {
        // Each call adds another fragment to the container and commits it.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerResId, fragment);
        transaction.commit();
    }

    public boolean hasVideoTransferRestricted() {
        return isRestrictedVideoTransfer;
    }

    @Override
    public void setCameraView(CameraView14 view) {
        this.mCameraView = view;
    }

    @Override
    public void setTextureView(TextureView view) {
        this.mTextureView = view;
    }

    @Override
    public void restrictVideoTransfer(boolean enabled) {
        final boolean cachedBefore = enabled;
        // updateCameraStateInfo runs only when the value returned by setCameraState differs from
        // the requested one.
        final boolean cachedNow = VideoManager.CameraStateHolder.getInstance().setCameraState(enabled);
        if (cachedBefore != cachedNow)
            App.getManagers().getHardware().getVideo().updateCameraStateInfo();
        // Stored inverted: enabled false marks transfer as restricted.
        isRestrictedVideoTransfer = !enabled;
    }

}

package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.views.CameraView14;

import java.util.ArrayList;

/**
 * Presenter contract for a call screen. The methods from onSayReplica to onHangup are callbacks
 * that CallAbsPresenter invokes from its event handlers.
 */
public interface IBaseCallPresenter {

    /**
     * получить аватарки участников конфы
     *
     * @param id
     * @param width
     * @param height
     * @return bitmap avatar
     */
    Bitmap getAvatar(String id, int width, int height);

    /**
     * получить баитовое представление аватара в приведённый размер
     *
     * @param id
     * @param width
     * @param height
     * @return
     */
    byte[] getThumbnail(String id, int width, int height);

    /**
     * получить статус участника конфы
     *
     * @param id
     * @return int
     */
    int getStatus(String id);

    /**
     * получить роль участника конфы
     *
     * @param id
     * @return int
     */
    int getRole(String id);

    /**
     * получить список контактов
     *
     * @return ArrayList
     */
    ArrayList<PeerDescription> getContactsList();

    /**
     * получить список участников конфы
     *
     * @return ArrayList
     */
    ArrayList<String> getParticipantIdsList();

    /**
     * тип конфы
     *
     * @return int
     */
    int getConferenceType();

    /**
     * получить название конфы
     *
     * @return String
     */
    String getConferenceName();

    /**
     * получить владельца конфы
     *
     * @return String
     */
    String getConferenceOwner();

    /**
     * принять звонок
     */
    void accept();

    /**
     * отклонить звонок
     *
     * @param id
     */
    void reject(String id);

    /**
     * исключить из конфы
     *
     * @param id
     */
    void kickOff(String id);

    /**
     * завершить соединение
     */
    void hangup(boolean isLeaveDuetoChangeConnectPoint);

    /**
     * выйти на подиум
     */
    void goOnPodium();

    /**
     * покинуть подиум
     */
    void leavePodium();

    /**
     * запросить слово
     */
    void sayReplica(boolean stop);

    /**
     * получить результат поиска контактов
     *
     * @param contact contact
     * @return ArrayList
     */
    ArrayList<PeerDescription> searchContact(String contact);

    /**
     * пригласить в конфу
     *
     * @param id
     */
    void invite(String id);

    /**
     * выбрать устройство вывода звука
     */
    boolean selectAudio(AudioOutDevice device);

    /**
     * mute audio
     */
    void muteAudioStream(boolean state);

    void getVideoDisposition();

    void setVideoDisposition();

    /**
     * Pair each call with unbind.
     */
    void bindCallbackListener();

    void unbind();

    /**
     * true brings the camera to foreground; false sends it to background and turns the flashlight
     * off.
     */
    void runCamera(boolean enabled);

    void switchFlashLight(boolean enabled);

    void setVideoFragment(FragmentActivity activity, Fragment fragment, int containerResId);

    /**
     * true when a participant starts a remark; false when that same participant's remark ends.
     */
    void onSayReplica(String id, boolean isSayReplica);

    void onPodiumRequest(String reporterId, ParticipantRole role);

    void onPodiumLeave(String id);

    void onCameraCountChanged(int mainCameraId, int cameraCount);

    /**
     * CallAbsPresenter always passes 666 here.
     */
    void onCameraError(int defaultErrorCode);

    void onInviteRequest(String peerId);

    void onHangup();

    /**
     * getStatus(id) is the same as passing false.
     */
    int getStatus(String id, boolean is2MainInterlocutorsList);

    /**
     * With camera API 2, this view takes precedence over the one from setTextureView.
     */
    void setCameraView(CameraView14 view);

    void setTextureView(TextureView view);

    /**
     * true allows video transfer; hasVideoTransferRestricted then reports false.
     */
    void restrictVideoTransfer(boolean enabled);
}

package com.vc.jnilib;

import com.vc.app.App;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.ChatState;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVideoManager;

/** Tells the engine what the call screen, the camera and the audio devices offer now. */
public class SendStatesToJniHelper {

    /** The call screen's panels: user grid, add-user list, chat, and whether the conference is public. */
    public void sendConferenceStates() {
        IConferenceManager conference = App.getManagers().getAppLogic().getConferenceManager();
        App.getManagers().getAppLogic().getJniManager().SetUiCapabilites(conference.isShowUserGrid(),
                conference.isShowAddUserList(), conference.getChatState() != ChatState.IDLE, conference.isPublicConference());
    }

    /** The camera's state, sent from the SDK's thread. */
    public void sendVideoCapturerStatesAsync() {
        App.getHandler().post(() -> {
            IVideoManager video = App.getManagers().getHardware().getVideo();
            App.getManagers().getAppLogic().getJniManager().SetVideoCapturerCapabilites(video.isCameraEnabled(),
                    video.isFrontCameraRunned(), video.isSupportVideoFlash(), video.getCurrentCameraId());
        });
    }

    /** The active audio devices, how many of each kind are usable, and the echo cancelling state. */
    public static void sendAudioCapabilities(AudioInDeviceType input, AudioOutDevice output, int microphones,
                                             int speakers, boolean echoCancel, boolean bothWantEchoCancel) {
        App.getManagers().getAppLogic().getJniManager().SetAudioCapabilites(input.toInt(), output.toInt(), microphones,
                speakers, echoCancel, bothWantEchoCancel);
    }
}

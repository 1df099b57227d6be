package com.vc.utils;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.Participant;

/** The SDK's calls into the engine that several screens share. */
public final class LibUtils {
    private static final LibUtils INSTANCE = new LibUtils();

    public LibUtils() {
    }

    public static LibUtils getInstance() {
        return INSTANCE;
    }

    private static JniMethodConvention jni() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    public String getDisplayName(String peerId) {
        return jni().GetDisplayName(peerId);
    }

    public int getStatus(String peerId, boolean subscribe) {
        return jni().GetStatus(peerId, subscribe);
    }

    public String getConferenceSID() {
        return jni().GetConferenceSID();
    }

    public String getConferenceOwner() {
        return jni().GetConferenceOwner();
    }

    /** The participant's role in the conference, as the engine tells it. */
    public Participant getParticipantInfo(String peerId, String conferenceSID) {
        Participant participant = new Participant(peerId, conferenceSID);
        jni().GetRoleInfo(peerId, conferenceSID, participant);
        return participant;
    }

    public boolean logOut(boolean keepDevice) {
        return jni().Logout(keepDevice);
    }

    /** Sends a text to a peer and keeps it in the chat history. */
    public boolean sendChatMessage(String message, String toPeerId) {
        boolean sent = jni().SendChatMessage(new ChatV2MessageJni(toPeerId, message));
        App.getManagers().getData().getChatDbManager().addMsgToHistory(MyProfile.getMyId(), toPeerId, message,
                System.currentTimeMillis(), true, true, sent, false, "");
        return sent;
    }

    /** Sends a message to the group chat of the conference sid. */
    public boolean sendChatGroupMessage(String message, String conferenceSID) {
        return jni().SendChatMessage(new ChatV2MessageJni(conferenceSID, message));
    }
}

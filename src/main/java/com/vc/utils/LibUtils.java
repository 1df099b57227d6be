package com.vc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.Participant;

import java.util.ArrayList;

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

    public int getConferenceType() {
        return jni().GetConferenceType();
    }

    public String getConferenceName() {
        return jni().GetConferenceName();
    }

    /** The peer's picture at this size, or null when the engine has none. */
    public byte[] getThumbnail(String peerId, int width, int height) {
        return jni().GetThumbnail(peerId, width, height);
    }

    public Bitmap getAvatar(String peerId, int width, int height) {
        byte[] image = getThumbnail(peerId, width, height);
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public void reject(String peerId) {
        jni().RejectPeer(peerId);
    }

    public void kickOff(String peerId) {
        jni().KickPeer(peerId);
    }

    public void invitePeer(String peerId) {
        jni().InvitePeer(peerId);
    }

    /** Leaves the call (busy: the user leaves for another connection). */
    public void hangup(boolean busy) {
        jni().HangupStack(busy);
    }

    public void goOnPodium() {
        jni().GotoPodium();
    }

    public void leavePodium() {
        jni().LeaveFromPodium();
    }

    /** Asks to speak (a remark), or stops. */
    public void sayReplica(boolean stop) {
        jni().SayReplica(!stop);
    }

    /** The users the server found for the last search (FindUser), with their status. */
    public ArrayList<PeerDescription> getSearchList(String text) {
        ArrayList<PeerDescription> found = new ArrayList<>();
        String[] ids = jni().GetSearchResults();
        if (ids == null) {
            return found;
        }
        for (String id : ids) {
            found.add(new PeerDescription.Builder().setId(id).setDn(getDisplayName(id)).setStatus(getStatus(id, false)).build());
        }
        return found;
    }
}

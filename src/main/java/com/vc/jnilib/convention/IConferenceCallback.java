/*
 * Conference callbacks the native side invokes for invites, roles, peer updates and hardware
 * requests. The native side also asks the Java side here for localized strings by resource id and
 * for rendered text bitmaps, so some methods return values rather than only receiving events. Text
 * travels as byte arrays in both directions.
 */
package com.vc.jnilib.convention;

import android.graphics.Bitmap;

/** Methods the native side calls on the callback object registered under its tag. */
public interface IConferenceCallback {
    /**
     * Hands the string back as bytes rather than a Java String, matching how text arrives in the
     * other methods here.
     */
    byte[] GetString(int resId);
    /**
     * args holds one byte array per argument.
     */
    byte[] GetString(int resId, byte[][] args);
    /**
     * Every layout and style setting is a separate parameter, so adding a setting means changing
     * this signature and the native caller together.
     */
    Bitmap GetTextBitmap(byte[] text, boolean needConvertFromHtmlString, int countOfBreaksInOneLine, float textBigSize, int textColor, int backgroundColor, int fontId, int textAlignment, int orientation, int maxWidth, float kHeight, float kShadowOffset, float kShadowRadius, int timeParamsFontColor, int timeParamsBackgroundColor);
    void OnAcceptReceived(byte[] peerId, byte[] message);
    void OnConferenceCreated(int result);
    void OnConferenceDeleted();
    void OnConferenceJoinReceived(byte[] roomUuid, byte[] displayName);
    void OnConferencePeersUpdated();
    void OnConferenceUsersClicked(boolean fullscreen);
    void OnHardwareReceiverRelease(byte[] peerId);
    void OnHardwareReceiverRequest(byte[] peerId);
    void OnHardwareSenderRelease();
    void OnHardwareSenderRequest();
    void OnInviteReceived(byte[] peerId, byte[] dn, byte[] conferenceName, int confType, boolean isAudio);
    void OnInviteSended(byte[] message);
    /**
     * Receives the previous filter value, not the new one.
     */
    void OnListenersFilterChanged(int oldFilter);
    void OnMediaHandshakeReady();
    void OnMyRoleAnswer(byte[] peerId, int fromRole, int toRole, int answer);
    void OnMyRoleConfirm(int roleIndex);
    void OnMyRoleInquiry(byte[] peerId, int roleIndex);
    void OnMyRoleNotify(int roleIndex);
    void OnRegistrationInfoReceived(byte[] message);
    void OnRejectReceived(byte[] peerId, byte[] message, int cause);
    void OnRequestCreateAudio(boolean isPlayer, int purpose);
    void OnRequestInviteReceived(byte[] peerId);
    void OnRequestInviteSended(byte[] message);
    void OnRoleConfirm(byte[] peerId, int roleIndex);
    void OnRoleInquiry(byte[] peerId, int roleIndex);
    void OnRoleNotify(byte[] peerId, int roleIndex);
    void SetCameraCaptureMode(int capture_mode);
}

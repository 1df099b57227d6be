/*
 * Chat callbacks the native side invokes. A received message comes in two overloads: one with a
 * ChatV2MessageJni object, and one with sender, text, recipient and timestamp as separate values.
 */
package com.vc.jnilib.convention;

import com.vc.jnilib.data.ChatV2MessageJni;

/** Methods the native side calls on the callback object registered under its tag. */
public interface IChatCallback {
    int GetVideoRecordState(byte[] chatMessageId);
    void OnChatGroupMessageRequest();
    void OnChatMessageReceived(ChatV2MessageJni message);
    void OnChatMessageReceived(String from, String text, String to, long timestamp);
    void OnChatMessageRequest(byte[] message);
    void OnRecordRequestReceived(byte[] message);
    /**
     * The slide show's position comes as current page and page count, plus current step and step
     * count.
     */
    void OnSlideShowPlay(byte[] peerId, byte[] resultMessage, byte[] slideShowUrl, byte[] slideShowPrefs, int curPos, int pageCount, int curStepPos, int stepCount);
    void OnSlideShowStop(byte[] resultMessage);
}

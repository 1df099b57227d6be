/*
 * Receives chat messages from the native layer, filters them and stores the accepted ones in chat
 * history. Both OnChatMessageReceived overloads lead into onNewMessageReceived. It drops
 * multi-recipient messages that have no conference id, then applies isNeedDropMessage, then posts
 * saveMessage to App.getHandler(), so the database work runs on that handler rather than on the
 * calling thread. saveMessage writes the history entry, opens the chat and refreshes the chat
 * notification, which the static skipUpdateChatNotify flag can suppress. The SDK listener is told
 * about every message after this filtering, whether or not the message was stored.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.hwlib.display.DisplayStateHelper;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.convention.IChatCallback;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.utils.LibUtils;
import com.vc.utils.log.TraceHelper;

public class ChatCallback extends ContextWrapper implements IChatCallback, IClassRegisterTag {
    private static final String TAG = ChatCallback.class.getSimpleName();
    private static final String EMPY_STR = "";
    /**
     * Static, so one value is shared by every instance; it is read when the posted runnable runs,
     * not when the message arrives.
     */
    public static boolean skipUpdateChatNotify = false;
    private boolean isIncomingSlideReceived;

    private static final DisplayStateHelper mDisplayStateHelper = new DisplayStateHelper();

    public ChatCallback(Context base) {
        super(base);

    }

    private static final long[] VIBRATE_PATTERN = new long[]{0L, 500L, 100L, 150L, 100L, 150L};

    private IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }


    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }


    private IPreferenceHolder getPreferenceHolder() {
        return App.getManagers().getData().getPreferenceHolder();
    }

    /**
     * Returns true at the first rule that matches: an empty sender, then an unknown sender while
     * blocking is on, then a banned sender. Because the empty check runs first, the later lookups
     * never see an empty id.
     */
    private boolean isNeedDropMessage(final String peerId) {

        if (TextUtils.isEmpty(peerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId=" + peerId);
            }
            return true;
        }

        // Drops a message only when the block preference is on and the sender is not in the
        // address book; with the preference off, unknown senders pass.
        if (getPreferenceHolder().isBlockUnknownSourceMsg() && !MyProfile.getContacts().isPeerInAb(peerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId=" + peerId);
            }
            return true;
        }

        if (getJniManager().IsInBanListWithLog(peerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId=" + peerId);
            }
            return true;
        }

        return false;
    }

    private void onNewMessageReceived(final String peerId, final String text,
            final String peerIdTo, final boolean isMultiRecipient, final String conferenceId, final long msgCurrentTime) {
        if (App.getConfig().isDebug) {
            TraceHelper.printTraceMethodName();
        }

        // Needs a non-null conferenceId and text; the ChatV2 overload turns a null chat id into ""
        // for this reason. A multi-recipient message without a conference id is dropped before any
        // logging.
        if (conferenceId.isEmpty() && isMultiRecipient) {
            return;
        }

        if (App.getConfig().isShowChatMessages) {
            // The log preview is capped at 50 characters: a 120-character text logs characters
            // 0–49, and a 30-character text is logged whole.
            final String html = text.length() < 50 ? text : text.substring(0, 50);
            Log.e(TAG, "OnChatMessageReceived. fromPeerId=" + peerId + " toPeerId=" + peerIdTo + " msg length=" + text.length() + "msg html = " + html);
        }

        if (isNeedDropMessage(peerId)) {
            return;
        }

        if (App.getConfig().isShowChatMessages) {
            Log.e(TAG, "OnChatMessageReceived. length=" + text.length());
        }

        // The sender, recipient and text must all be non-empty to be saved; otherwise the message
        // is skipped with no log entry.
        if (!TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(peerIdTo) && !TextUtils.isEmpty(text)) {
            // Deferred to the app handler, so the history write and the notification update run
            // after this callback returns.
            App.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    saveMessage(peerId, peerIdTo, text, isMultiRecipient, conferenceId, msgCurrentTime);
                }
            });
        }
    }

    /**
     * The history entry is written before the chat is opened. Multi-recipient chats are opened by
     * conference id with the group chat title; all others are opened by sender id. Then the chat
     * notification is updated, unless the chat is on screen (skipUpdateChatNotify).
     */
    private void saveMessage(final String peerId, final String peerIdTo,
            final String text, final boolean isMultiRecipient,
            final String conferenceId, final long msgCurrentTime) {

        App.getManagers().getData().getChatDbManager().addMsgToHistory(peerId, peerIdTo, text, null, true, false, false,
                isMultiRecipient, conferenceId);

        if (isMultiRecipient) {
            final String title = getConferenceManager().getGroupChatName();
            App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), peerId, conferenceId, title);
        }
        else {
            App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), peerId);
        }
        if (!skipUpdateChatNotify) {
            App.getManagers().getData().getNotificationsStorage().updateChatNotify(true);
        }
    }

    private Vibrator getVibrator() {
        // Fetched through this wrapper's base context, so the context passed to the constructor
        // must be able to supply system services.
        return (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Both ends are inclusive: (10, 20, 20) gives true and (10, 20, 21) gives false. If left is
     * greater than right, no timestamp matches.
     */
    public static boolean intervallContains(long leftInclusive, long rightInclusive, long currentTimeStamp) {
        return leftInclusive <= currentTimeStamp && currentTimeStamp <= rightInclusive;
    }

    // region IChatCallback
    @Override
    public int GetVideoRecordState(byte[] chatMessageId) {
        // The message id is ignored. The ordinal of the video-recording preference enum is sent to
        // native, so reordering that enum's constants changes the values native receives.
        return App.getManagers().getData().getPreferenceHolder().getAllowVideoRecordingType().ordinal();
    }

    @Override
    public void OnChatMessageRequest(byte[] message) {
    }

    @Override
    public void OnChatMessageReceived(ChatV2MessageJni message) {
        final String from = message.getPeerId();
        final boolean isMultiRecipient = message.isMultiRecipient();
        final String to = message.getToPeerId();

        // A null chat id becomes "", because onNewMessageReceived calls isEmpty() on it.
        onNewMessageReceived(from, message.getText(), to, isMultiRecipient,
                message.getChatId() == null ? "" : message.getChatId(), message.getTimestamp());
        // Runs even when onNewMessageReceived dropped or skipped the message, so SDK listeners
        // also see filtered messages.
        TrueConfSDK.getInstance().onChatMessageReceived(from, LibUtils.getInstance().getDisplayName(from), message.getText(), to);
    }

    @Override
    public void OnChatMessageReceived(String from, String text, String to, long timestamp) {
        // This overload treats every message as one-to-one with no conference id.
        onNewMessageReceived(from, text, to, false, "", timestamp);
        TrueConfSDK.getInstance().onChatMessageReceived(from, LibUtils.getInstance().getDisplayName(from), text, to);
    }

    @Override
    public void OnChatGroupMessageRequest() {
    }

    @Override
    public void OnSlideShowPlay(byte[] peerId, byte[] resultMessage, byte[] slideShowUrl, byte[] slideShowPrefs, int curPos, int pageCount, int curStepPos, int stepCount) {
    }

    @Override
    public void OnSlideShowStop(byte[] resultMessage) {
    }

    @Override
    public void OnRecordRequestReceived(byte[] message) {
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityChatHelper";
    }
    // endregion IChatCallback
}

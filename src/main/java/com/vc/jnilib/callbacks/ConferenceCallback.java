/*
 * Receives conference callbacks from the native layer and routes them to the conference manager,
 * the hardware managers, the SDK listener and EventBus. These cover the lifecycle, invitations,
 * rejections, roles and hardware acquire/release. Byte-array arguments are decoded from UTF-8
 * through FormatHelper. Native also calls back into this class for localized strings and for text
 * rendered as bitmaps. The nested enums give names to the integer codes passed across that
 * boundary.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.LogType;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.activities.Call;
import com.vc.intent.EventConferenceJoinReceived;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventConferenceUsersClicked;
import com.vc.intent.EventHangUp;
import com.vc.intent.EventOnHardwareSenderRequest;
import com.vc.intent.EventOnPodiumInvitationResult;
import com.vc.intent.EventUpdatePeerList;
import com.vc.intent.EventUpdatePeerStatusInNavigationMenu;
import com.vc.interfaces.IManagersStorage;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.graphics.bitmap.BitmapGenerator;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;

import de.greenrobot.event.EventBus;

public class ConferenceCallback extends ContextWrapper implements IConferenceCallback, IClassRegisterTag {

    private static final String TAG = "ConferenceCallback";

    /**
     * The single ellipsis character that GetTextBitmap appends when it truncates text.
     */
    private static final String STR_THREE_DOTS = "\u2026";
    /**
     * A compile-time constant, so every trace guarded by it runs; setting it to false removes
     * those traces.
     */
    private static final boolean PRINT_LOG = true;
    /**
     * Built once from the base context's resources and reused for every GetTextBitmap call.
     */
    private final BitmapGenerator sBitmapGenerator;

    private void hideNotificationIfAppIsNotForeground() {
        if (OsVersionInfo.hasLolliPop()) {
            return;
        }
    }

    public ConferenceCallback(Context base) {
        super(base);
        sBitmapGenerator = new BitmapGenerator(base.getResources());
    }

    @Override
    public void OnConferenceCreated(final int result) {
        if (PRINT_LOG) {
            TraceHelper.print("result = " + result);
        }

        // The creation is written to the native file log before the conference manager handles the
        // result code.
        App.getManagers().getAppLogic().getJniManager().FileLog(LogType.ANDROID_LOG_DEBUG, "CONFERENCE", "conference created");
        App.getManagers().getAppLogic().getConferenceManager().onConferenceCreated(result);
    }

    @Override
    public void OnConferenceDeleted() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        // On deletion, the audio session is stopped and its task released first. The manager is
        // then told the call finished, connection info is refreshed, and the UI events are posted
        // last.
        IManagersStorage.HardwareManagers hardware = App.getManagers().getHardware();
        hardware.getAudio().stopAudioSession();
        hardware.getAudio().releaseAudioTask();

        App.getManagers().getAppLogic().getConferenceManager().onCallFinished();
        App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);

        EventBus.getDefault().post(new EventUpdatePeerStatusInNavigationMenu());
        EventBus.getDefault().post(new EventHangUp());

        hideNotificationIfAppIsNotForeground();
    }

    @Override
    public void OnListenersFilterChanged(int oldFilter) {
        TraceHelper.print("filter " + oldFilter);
    }

    @Override
    public void OnInviteReceived(byte[] peerId, byte[] dn, byte[] conferenceName, int confType, boolean isAudio) {
        final String peer = FormatHelper.fromUTF8(peerId);
        if (PRINT_LOG) {
            TraceHelper.print("peerId = " + peer + " dn = " + FormatHelper.fromUTF8(dn) + " conferenceName = "
                            + FormatHelper.fromUTF8(conferenceName) + " conferenceType = " + confType);
        }

        // getType maps any unlisted code to UNKNOWN. Only CT_PRIVATE (0) and CT_MULTISTREAM (5)
        // are handled, so a code of 2 (CT_PUBLIC) is logged as unsupported. For multistream, the
        // conference owner comes from the JNI manager rather than from peerId.
        final InviteConferenceType conferenceType = InviteConferenceType.getType(confType);
        if (conferenceType == InviteConferenceType.CT_PRIVATE) {
            Log.d(TAG, "Get call from Jni");
            App.getManagers().getAppLogic().getConferenceManager().incomingCall(this, peer, isAudio);
        } else if (conferenceType == InviteConferenceType.CT_MULTISTREAM) {
            App.getManagers().getAppLogic().getConferenceManager().incomingConference(this, App.getManagers().getAppLogic().getJniManager().GetConferenceOwner(), confType);
        } else {
            Log.e(TAG, "Unsupported conference type! " + confType);
        }

        // Runs for every conference type, including the unsupported ones, so the SDK onInvite
        // listener fires even when no call was started.
        App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
        TrueConfSDK.getInstance().onInvite(peer);
    }

    @Override
    public void OnInviteSended(byte[] message) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(message));
        }
    }

    @Override
    public void OnRejectReceived(byte[] peerId, byte[] message, int cause) {
        String peer = FormatHelper.fromUTF8(peerId);

        if (PRINT_LOG) {
            TraceHelper.print(peer + " " + FormatHelper.fromUTF8(message));
        }

        // No rejection notice is shown while Call.isWiredHeadphonesActionSwitcher is set; the
        // manager and the SDK are still informed.
        if (!Call.isWiredHeadphonesActionSwitcher) {
            App.getGuiHelper().showCallRejected(App.getAppContext(), peer, "", cause, true);
        }

        App.getManagers().getAppLogic().getConferenceManager().onRejectReceived(peer);

        // An unknown cause defaults to REJECTED_BY_PARTICIPANT. A timeout triggers rejectByTimeout
        // and then reject as well, so SDK listeners get both calls.
        if (CallRejectCause.fromInt(cause, CallRejectCause.REJECTED_BY_PARTICIPANT) == CallRejectCause.REJECTED_BY_TIMEOUT) {
            TrueConfSDK.getInstance().rejectByTimeout(peer);
        }
        
        TrueConfSDK.getInstance().reject(peer);
    }

    @Override
    public void OnAcceptReceived(byte[] peerId, byte[] message) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(peerId) + " " + FormatHelper.fromUTF8(message));
        }

        // Null room and display name mark this join event as coming from an accept, unlike the one
        // posted by OnConferenceJoinReceived.
        EventBus.getDefault().post(new EventConferenceJoinReceived(null, null));
        TrueConfSDK.getInstance().onAccept(FormatHelper.fromUTF8(peerId));
    }

    @Override
    public void OnMediaHandshakeReady() {
        // The audio session starts only once the media handshake is ready; OnConferenceDeleted
        // stops it.
        App.getManagers().getHardware().getAudio().startAudioSession();
    }

    @Override
    public void OnConferencePeersUpdated() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }        
        // The interlocutor list is refreshed before the event, so subscribers read the updated
        // peers.
        MyProfile.getConferenceInterlocutors().update();
        EventBus.getDefault().post(new EventUpdatePeerList());
    }

    @Override
    public void OnConferenceJoinReceived(byte[] roomUuid, byte[] displayName) {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        String roomUuidString = FormatHelper.fromUTF8(roomUuid);
        String displayNameString = FormatHelper.fromUTF8(displayName);

        EventBus.getDefault().post(new EventConferenceJoinReceived(roomUuidString, displayNameString));
    }

    @Override
    public void OnRegistrationInfoReceived(byte[] message) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(message));
        }
    }

    @Override
    public void OnRequestCreateAudio(boolean isPlayer, int purpose) {

        // isPlayer chooses between a player and a recorder; purpose is passed through unchanged.
        if (isPlayer) {
            App.getManagers().getHardware().getAudio().requestPlayer(purpose);
        } else {
            App.getManagers().getHardware().getAudio().requestRecorder(purpose);
        }
    }

    @Override
    public void SetCameraCaptureMode(int capture_mode) {
        if (PRINT_LOG) {
            TraceHelper.print("capture mode = " + capture_mode);
        }

        App.getManagers().getHardware().getVideo().changeVideoCaptureMode(capture_mode);
    }

    @Override
    public void OnMyRoleInquiry(byte[] peerId, int roleIndex) {
        String peer = FormatHelper.fromUTF8(peerId);
        if (PRINT_LOG) {
            TraceHelper.print(peer + " participantRole" + roleIndex);
        }

        // Checks the index against the enum's ordinal range. For example, an index equal to
        // values().length is logged as unknown instead of throwing ArrayIndexOutOfBoundsException.
        if ((roleIndex >= 0) && (roleIndex < ParticipantRole.values().length)) {
            ParticipantRole role = ParticipantRole.values()[roleIndex];
            App.getManagers().getAppLogic().getConferenceManager().handleRoleOffer(peer, role);
        } else {
            Log.e(TAG, "Unknown role " + roleIndex);
        }
    }

    @Override
    public void OnMyRoleNotify(int roleIndex) {
        if (PRINT_LOG) {
            TraceHelper.print("participantRole " + roleIndex);
        }

        ParticipantRole.getRoleByIndex(roleIndex);
        ParticipantRole role = ParticipantRole.PR_EQUAL;

    }

    @Override
    public void OnMyRoleAnswer(byte[] peerId, int fromRole, int toRole, int answer) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(peerId) + " oldRole " + fromRole + " newRole " + toRole + " res " + answer);
        }        
        // Only the answer code is forwarded; the peer and both roles go only to the trace.
        EventBus.getDefault().post(new EventOnPodiumInvitationResult(answer));
    }

    @Override
    public void OnMyRoleConfirm(int roleIndex) {
        if (PRINT_LOG) {
            TraceHelper.print("participantRole " + roleIndex);
        }
    }

    @Override
    public void OnRoleInquiry(byte[] peerId, int roleIndex) {
        String peer = FormatHelper.fromUTF8(peerId);
        if (PRINT_LOG) {
            TraceHelper.print(peer + " participantRole" + roleIndex);
        }

        // Uses the same ordinal bounds check as OnMyRoleInquiry but sends the role to
        // handleRoleRequest instead of handleRoleOffer.
        if ((roleIndex >= 0) && (roleIndex < ParticipantRole.values().length)) {
            ParticipantRole role = ParticipantRole.values()[roleIndex];
            App.getManagers().getAppLogic().getConferenceManager().handleRoleRequest(peer, role);
        } else {
            Log.e(TAG, "Unknown role " + roleIndex);
        }
    }

    @Override
    public void OnRoleNotify(byte[] peerId, int roleIndex) {
        String peer = FormatHelper.fromUTF8(peerId);
        if (PRINT_LOG) {
            TraceHelper.print(peer + " participantRole" + roleIndex);
        }

        // The interlocutors are refreshed before the role event is posted, so subscribers see the
        // new role in the list.
        MyProfile.getConferenceInterlocutors().update();

        EventConferenceRoleNotify msg = new EventConferenceRoleNotify();
        msg.setPeerId(peer);
        msg.setRole(roleIndex);
        
        EventBus.getDefault().post(msg);
    }

    @Override
    public void OnRoleConfirm(byte[] peerId, int roleIndex) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(peerId) + " participantRole" + roleIndex);
        }
    }

    @Override
    public void OnRequestInviteReceived(byte[] peerId) {
        String peer = FormatHelper.fromUTF8(peerId);

        if (PRINT_LOG) {
            TraceHelper.print(peer);
        }
        App.getManagers().getAppLogic().getConferenceManager().handleInvite(peer);
    }

    @Override
    public void OnRequestInviteSended(byte[] message) {
        if (PRINT_LOG) {
            TraceHelper.print(FormatHelper.fromUTF8(message));
        }
    }

    @Override
    public void OnConferenceUsersClicked(boolean fullscreen) {
        if (PRINT_LOG) {
            TraceHelper.print("show = " + fullscreen);
        }

        // The grid state is stored before the event is posted, so subscribers can read it from the
        // manager.
        App.getManagers().getAppLogic().getConferenceManager().setShowUserGridState(fullscreen);
        EventBus.getDefault().post(new EventConferenceUsersClicked());
    }

    @Override
    public byte[] GetString(int resId) {
        if (PRINT_LOG) {
            TraceHelper.print("resId = " + resId);
        }

        // The id is resolved against this context's resources. Android throws
        // Resources.NotFoundException for an id that does not exist. The text is returned to
        // native as UTF-8 bytes.
        String text = getString(resId);
        return FormatHelper.toUTF8(text);
    }

    @Override
    public Bitmap GetTextBitmap(byte[] text, boolean needConvertFromHtmlString, int countOfBreaksInOneLine, float textBigSize, int textColor, int backgroundColor, 
    		int fontId, int textAlignment, int orientation, int maxWidth, float kHeight, float kShadowOffset, float kShadowRadius, 
    		int timeParamsFontColor, int timeParamsBackgroundColor) {
        Bitmap bitmap;
        String text_ = FormatHelper.fromUTF8(text);

        if (needConvertFromHtmlString) {
            // HTML is reduced to plain text and trimmed before the length limit, so the limit
            // counts visible characters only.
            text_ = Html.fromHtml(text_).toString().trim();
        }

        // Truncate text longer than the limit and append an ellipsis
        if (countOfBreaksInOneLine > 0) {
            // With a limit of 10, a 15-character text becomes its first 10 characters plus the
            // ellipsis, 11 in all. A 10-character text is kept as it is, and a limit of 0 or less
            // turns truncation off.
            if (countOfBreaksInOneLine < text_.length()) {
                text_ = text_.substring(0, countOfBreaksInOneLine) + STR_THREE_DOTS;
            }
        }

        if (PRINT_LOG) {
            TraceHelper.print("text = " + text_ + " color = " + textColor + " bgColor = "
                    + backgroundColor);
        }

        // The conversion flag and the length limit are used above; every other parameter goes to
        // the generator unchanged.
        bitmap = sBitmapGenerator.textToBitmap(text_, textBigSize, textColor, backgroundColor, fontId, textAlignment, orientation, maxWidth, kHeight,
        		kShadowOffset, kShadowRadius, timeParamsFontColor, timeParamsBackgroundColor);
        if (PRINT_LOG) {
            TraceHelper.print("bimap = " + bitmap + " txt = " + text_);
        }

        return bitmap;
    }

    @Override
    public byte[] GetString(int resId, byte[][] args) {
        if (PRINT_LOG) {
            TraceHelper.print("resId = " + resId + " formatArgs = " + args);
        }
        // Each argument is decoded from UTF-8 and used as a format argument for the string
        // resource, and the result is encoded back to UTF-8.
        return FormatHelper.toUTF8(getString(resId, FormatHelper.fromUTF8Array(args)));
    }

    @Override
    public void OnHardwareSenderRequest() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        // The sender is always acquired; only in Android TV mode is the extra event also posted.
        App.getManagers().getHardware().hardwareAcquireSender();
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            EventBus.getDefault().post(new EventOnHardwareSenderRequest());
        }

    }

    @Override
    public void OnHardwareSenderRelease() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }
        
        App.getManagers().getHardware().hardwareReleaseSender();
    }

    @Override
    public void OnHardwareReceiverRequest(byte[] peerId) {
        if (PRINT_LOG) {
            TraceHelper.print("peerId " + FormatHelper.fromUTF8(peerId));
        }

        // peerId is used only for the trace; the receiver is acquired without regard to which peer
        // asked.
        App.getManagers().getHardware().hardwareAcquireReceiver();
    }

    @Override
    public void OnHardwareReceiverRelease(byte[] peerId) {
        if (PRINT_LOG) {
            TraceHelper.print("peerId " + FormatHelper.fromUTF8(peerId));
        }

        // As with acquisition, the peer id is only logged and the receiver is released without
        // reference to it.
        App.getManagers().getHardware().hardwareReleaseReceiver();
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityConferenceHelper";
    }

    /**
     * Each state carries an explicit integer code, returned by toInt.
     */
    public enum JniConferenceState {
        CONNECT(0),
        HANDSHAKE_REQUEST(1),
        HANDSHAKE_ANSWER(2),
        READY(3),
        CLOSE(4);

        private int value;

        JniConferenceState(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    public enum InviteConferenceType {
        UNKNOWN(-1),
        CT_PRIVATE(0),
        CT_PRIVATE_DIRECTLY(1),
        CT_PUBLIC(2),
        CT_HALF_PRIVATE(3),
        CT_BROADCAST(4),
        CT_MULTISTREAM(5),
        CT_INTERCOM(6),
        CT_VIPPUBLIC(7);

        private int value;

        InviteConferenceType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Linear search over the constants that returns the first one with a matching code. Any
         * code not listed, such as 9, falls back to UNKNOWN, which also carries -1.
         */
        public static InviteConferenceType getType(int type) {
            for (InviteConferenceType e : InviteConferenceType.values()) {
                if (e.toInt() == type) {
                    return e;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * These constants have no explicit codes; only their names and declaration order tell them
     * apart.
     */
    public enum JniConferenceDeletedResult {
        CONFERENCE_DOESNT_EXIST,
        CONFERENCE_DELETED_OK
    }

    /**
     * The trailing numbers follow declaration order, which makes REJECTED_BY_TIMEOUT ordinal 16.
     * Inserting a constant in the middle would shift every later ordinal.
     */
    public enum JniRejectCause {
        REJECTED_BY_PARTICIPANT, // 0
        CONFERENCE_IS_BUSY, // 1
        PARTISIPANT_IS_BUSY, // 2
        PARTISIPANT_NOT_AVAILABLE_NOW, // 3
        INVALID_CONFERENCE, // 4
        INVALID_PARTISIPANT, // 5
        JOIN_OK, // 6
        REACH_MONEY_LIMIT, // 7
        REJECTED_BY_ACCESS_DENIED, // 8
        REJECTED_BY_LOGOUT, // 9
        REJECTED_BY_RESOURCE_LIMIT, // 10
        REJECTED_BY_LOCAL_RES, // 11
        CONFERENCE_PASSWORD_REQUIRED, // 12
        REJECTED_BY_WRONG_PASSWORD, // 13
        REJECTED_BY_NOFRIEND, // 14
        REJECTED_BY_BADRATING, // 15
        REJECTED_BY_TIMEOUT
    }
}

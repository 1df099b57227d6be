/*
 * Tracks one call at a time as a small state machine in mCallStateHolder, which moves from IDLE to
 * PLACE_CALL, RECEIVE_CALL or CONFERENCE and back to IDLE. Outgoing paths (call,
 * joinByConferenceId, joinConference, createConference) and incoming invites (incomingCall,
 * incomingConference through incommingBroadcast) each try to claim the state with compareAndSet
 * from IDLE. A winning path posts a timeout runnable on the app handler, asks the JNI manager to
 * act and opens the call screen. Progress comes back through startConference, onConferenceCreated,
 * onRejectReceived and onCallFinished. onCallFinished resets the shared holders, writes call
 * history and posts EventBus events, while several UI flags are pushed to native through
 * SendStatesToJniHelper whenever they are set.
 */
package com.vc.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.NotificationsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.struct.AudioTask;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventConferenceChangeRoleRequest;
import com.vc.intent.EventConferenceEntryRequest;
import com.vc.intent.EventConferenceFinish;
import com.vc.intent.EventConferenceRoleOffer;
import com.vc.intent.EventConferenceStateChanged;
import com.vc.intent.EventMissedCallUpdated;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.callbacks.ConferenceCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.content.ContextCompat;
import de.greenrobot.event.EventBus;
import unnamed.RunningStateChecker;

public class ConferenceManager implements IConferenceManager {

    private static final String TAG = ConferenceManager.class.getSimpleName();
    /**
     * call() lower-cases the peer id and checks whether it contains this marker. When it does,
     * fixPeerId is skipped, so an address containing "/" is passed on whole instead of being cut
     * at the first slash.
     */
    private static final String RTSP_PREFIX = "#rtsp:";

    private static final int ONE_MIN_IN_SEC = 60;
    /**
     * Timeouts in milliseconds for StartConferenceTimeoutRunnable: 61 000 while an incoming invite
     * rings, and 100 000 while an outgoing call, a join or a conference creation waits to start.
     */
    private static final int RECEIVE_CALL_TIMEOUT = 61 * 1000;
    private static final int PLACE_CALL_TIMEOUT = 100 * 1000;

    /**
     * Static flags read outside this class. incomingCall sets STATE_INCOMING_CALL and
     * onCallFinished clears it; joinConference sets STATE_JOINING_TO_CONFERENCE.
     */
    public static boolean STATE_INCOMING_CALL = false;
    public static boolean STATE_JOINING_TO_CONFERENCE = false;

    /**
     * Last peer or conference id used to start a call. It is written through this.id in instance
     * methods but is static, so all instances share it, and showCallActivity sends it as the "id"
     * extra.
     */
    public static String id = "";

    /**
     * Set when joinByConferenceId has sent its join request. onConferenceCreated consumes it on
     * Android TV to open the TV call screen, and finishCall clears it.
     */
    private boolean isJoinConferenceByIdEventFired;

    /**
     * Central call state. Entry paths move it with compareAndSet from IDLE, so when two of them
     * race only one proceeds and the others just reopen the call screen.
     */
    private final AtomicReference<CallState> mCallStateHolder;
    private final AtomicReference<ConferenceType> mCurrentConferenceTypeHolder;
    private final AtomicReference<ConferenceEntranceType> mEntranceTypeHolder;
    private final AtomicBoolean mAutomaticEntryToConferenceHolder;
    private final AtomicBoolean mPublicConferenceHolder;
    private final AtomicReference<String> mPeerIdHolder;
    private final AtomicReference<String> mPeerNameHolder;
    private final AtomicReference<String> mConferenceOwnerIdHolder;
    /**
     * Chooses which history record saveCallInfo writes. An incoming P2P call starts as
     * DEFAULT_MISSED_CALL, and onConferenceStarted turns it into DEFAULT_INCOMING_CALL once it is
     * answered.
     */
    private final AtomicReference<CallTypes> mCallType;
    private final AtomicReference<ChatState> mChatStateHolder;
    /**
     * Passed as notifyReceiver to addCall for incoming and missed calls. onConferenceStarted
     * clears it, so an answered call is stored without that notification.
     */
    private final AtomicBoolean mNotifyCallHistory;
    /**
     * When true while an outgoing call is saved, saveCallInfo creates a single "no response"
     * notification. Its compareAndSet clears the flag, so the notification is not repeated.
     */
    private final AtomicBoolean mPlaceCallNoResponse;
    private final AtomicBoolean mIsP2PCall;
    /**
     * Set by showCallActivity when the screen is launched from a non-Activity context while the
     * app is not in the foreground. forgotCallFromBackground reads it once and clears it.
     */
    private final AtomicBoolean mIsCallFromBackground;
    private final AtomicReference<CameraPreviewState> mCameraPreviewStateHolder;

    // Listener of accepts income calls during conference
    private final PhoneStateChangeHandler mPhoneStateListener;
    /**
     * A single instance is reused for every postDelayed, so one removeCallbacks cancels any
     * pending timeout.
     */
    private final Runnable mStartConferenceTimeoutRunnable;

    /**
     * Start time in epoch milliseconds. Zero means no conference is running, and
     * getConferenceDuration then reports 0.
     */
    private final AtomicLong mConferenceStartTimeHolder;
    private final AtomicLong mLastConferenceDurationHolder;
    private final AtomicReference<String> mConferenceTopicHolder;
    private final AtomicReference<String> mLastConferenceOwnerIdHolder;
    private final AtomicReference<GridLayoutParams> mGridLayoutParamsHolder;
    private final AtomicReference<UserGridType> mUserGridTypeHolder;
    /**
     * Set by finishCall to mark a user-requested hang-up. onCallFinished reads it to choose
     * between silently stopping the ring and playing the busy tone when an outgoing call ends.
     */
    private final AtomicBoolean mWaitForFinishByRequestHolder;
    /**
     * Locks the accept button. acceptCall only passes while it is false, and finishCall sets it in
     * PLACE_CALL and RECEIVE_CALL, so a second tap or an accept after a reject sends nothing.
     * onCallFinished unlocks it.
     */
    private final AtomicBoolean mLockCallDialogButtonsStateHolder;
    private final AtomicBoolean mUserPanelStateHolder;
    private final AtomicBoolean mMinimizeUserGridAvailableHolder;
    private final AtomicBoolean mShowAddUserListHolder;
    private final AtomicBoolean mConferenceOwnerPodiumStateHolder;

    /**
     * Pushes the conference UI flags (chat state, user grid, add-user list, public and
     * automatic-entry settings) to native each time one of their setters runs.
     */
    private final SendStatesToJniHelper mSendStatesToJniHelper;

    private static final boolean PRINT_LOG = false;
    private static final boolean PRINT_RECEIVED_CONFERENCE_SETTINGS = false;

    /**
     * Starting state: IDLE with conference type UNKNOWN, entrance by conference id, automatic
     * entry and public conference on, no peer, and no conference start time.
     */
    public ConferenceManager() {
        mCallStateHolder = new AtomicReference<>(CallState.IDLE);
        mCurrentConferenceTypeHolder = new AtomicReference<>(ConferenceType.UNKNOWN);
        mEntranceTypeHolder = new AtomicReference<>(ConferenceEntranceType.BY_CONFERENCE_ID);
        mAutomaticEntryToConferenceHolder = new AtomicBoolean(true);
        mPublicConferenceHolder = new AtomicBoolean(true);
        mPeerIdHolder = new AtomicReference<>();
        mPeerNameHolder = new AtomicReference<>();
        mConferenceOwnerIdHolder = new AtomicReference<>();
        mCallType = new AtomicReference<>(CallTypes.DEFAULT_OUTGOING_CALL);
        mChatStateHolder = new AtomicReference<>(ChatState.IDLE);
        mNotifyCallHistory = new AtomicBoolean(false);
        mPlaceCallNoResponse = new AtomicBoolean(false);

        mIsP2PCall = new AtomicBoolean(false);
        mIsCallFromBackground = new AtomicBoolean(false);
        mCameraPreviewStateHolder = new AtomicReference<>(CameraPreviewState.DEFAULT);
        mPhoneStateListener = PhoneStateChangeHandler.getInstance();
        mStartConferenceTimeoutRunnable = new StartConferenceTimeoutRunnable();
        mConferenceStartTimeHolder = new AtomicLong(0);
        mLastConferenceDurationHolder = new AtomicLong(0);
        mConferenceTopicHolder = new AtomicReference<>("");
        mLastConferenceOwnerIdHolder = new AtomicReference<>("");
        mGridLayoutParamsHolder = new AtomicReference<>(null);
        mUserGridTypeHolder = new AtomicReference<>(UserGridType.NONE);
        mWaitForFinishByRequestHolder = new AtomicBoolean(false);
        mLockCallDialogButtonsStateHolder = new AtomicBoolean(false);
        mUserPanelStateHolder = new AtomicBoolean(false);
        mMinimizeUserGridAvailableHolder = new AtomicBoolean(false);
        mShowAddUserListHolder = new AtomicBoolean(false);
        mConferenceOwnerPodiumStateHolder = new AtomicBoolean(false);

        mSendStatesToJniHelper = new SendStatesToJniHelper();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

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
     * Elapsed time of the running conference in milliseconds. For example, a start at 10 000 with
     * a clock reading of 75 000 gives 65 000, and a start time of 0 gives 0.
     */
    public long getConferenceDuration() {
        long conferenceStartTime = getConferenceStartTime();
        return conferenceStartTime == 0 ? 0 : System.currentTimeMillis() - conferenceStartTime;
    }

    @Override
    public List<ConferenceProperties> getConferenceSettings() {
        List<ConferenceProperties> result = new ArrayList<>();
        int[] settings = getJniManager().GetConferenceTypes();
        for (int setting : settings) {
            ConferenceType type = ConferenceType.getType(setting);
            ConferenceProperties props = null;
            if (type == ConferenceType.ROLE) {
                int maxSpeakersCount = getJniManager().GetConferencePeerLimit(setting);
                int maxPublicSpeakersCount = getJniManager().GetConferenceRolePublic();

                props = new ConferenceProperties(type, maxSpeakersCount, maxPublicSpeakersCount);
            } else if (type == ConferenceType.SYMMETRIC) {
                int maxSpeakersCount = getJniManager().GetConferencePeerLimit(setting);

                props = new ConferenceProperties(type, maxSpeakersCount, maxSpeakersCount);
            } else if (type != ConferenceType.UNKNOWN) {
                int maxSpeakersCount = getJniManager().GetConferencePeerLimit(setting);

                props = new ConferenceProperties(type, maxSpeakersCount);
            }
            if (props != null && !props.noPeerAllowed()) {
                result.add(props);
            }
        }
        if (PRINT_RECEIVED_CONFERENCE_SETTINGS) {
            log("Received conference settings: ");
            for (ConferenceProperties res : result) {
                log(res.toString());
            }
        }
        return result;
    }

    @Override
    public long getConferenceStartTime() {
        return mConferenceStartTimeHolder.get();
    }

    @Override
    public ConferenceType getCurrentConferenceType() {
        return mCurrentConferenceTypeHolder.get();
    }

    @Override
    public ConferenceType getCurrentJniConferenceType() {
        // Maps the native conference type onto ConferenceType. A multistream call uses its group
        // subtype (ALL_TO_OWNER to ASYMMETRIC, FULL to SYMMETRIC, ROLE to ROLE), a private call
        // maps to P2P, and a null or any other value gives UNKNOWN.
        JniConferenceType jniType = JniConferenceType.getCurrentType();
        if (jniType == null) {
            return ConferenceType.UNKNOWN;
        }
        switch (jniType) {
            case CT_MULTISTREAM:
                GroupConferenceSubType subType = GroupConferenceSubType.getCurrentType();
                if (subType == null) {
                    return ConferenceType.UNKNOWN;
                }
                switch (subType) {
                    case GCST_ALL_TO_OWNER:
                        return ConferenceType.ASYMMETRIC;
                    case GCST_FULL:
                        return ConferenceType.SYMMETRIC;
                    case GCST_ROLE:
                        return ConferenceType.ROLE;
                    default:
                        return ConferenceType.UNKNOWN;
                }
            case CT_PRIVATE:
                return ConferenceType.P2P;
            default:
                break;
        }
        return ConferenceType.UNKNOWN;
    }

    @Override
    public ConferenceEntranceType getEntranceType() {
        return mEntranceTypeHolder.get();
    }

    @Override
    public ConferenceProperties getCurrentConferenceSettings() {
        // Looks up the locally selected conference type among the settings native currently
        // allows. If it is absent, a ConferenceProperties with a peer limit of 0 is returned
        // instead of null.
        List<ConferenceProperties> availableConfSettings = getConferenceSettings();
        ConferenceType currentConfType = getCurrentConferenceType();
        for (ConferenceProperties settings : availableConfSettings) {
            if (settings.type == currentConfType) {
                return settings;
            }
        }
        return new ConferenceProperties(currentConfType, 0);
    }

    @Override
    public String getGroupChatName() {
        // First builds a default topic from the current date, adding the owner's display name when
        // native reports an owner. In CONFERENCE state a non-empty native conference name replaces
        // it; an empty one makes the topic be rebuilt with a fresh date and owner. The owner id is
        // kept in mLastConferenceOwnerIdHolder for later notifications.
        String currentDate = DateTimeHelper.getDateTimeInPreferredFormat();
        String conferenceOwnerId = getJniManager().GetConferenceOwner();
        String conferenceTopic;
        if (TextUtils.isEmpty(conferenceOwnerId)) {
            conferenceTopic = App.getAppContext().getString(R.string.conference_val1, currentDate);
        } else {
            mLastConferenceOwnerIdHolder.set(conferenceOwnerId);// Save for notification

            String from = getJniManager().GetDisplayName(conferenceOwnerId);
            conferenceTopic = App.getAppContext().getString(R.string.conference_from_val1_val2, from, currentDate);
        }

        if (isConference()) {
            String currentConferenceTopic = getJniManager().GetConferenceName();
            if (TextUtils.isEmpty(currentConferenceTopic)) {
                // Create topic
                String confOwnerId = getJniManager().GetConferenceOwner();
                String date = DateTimeHelper.getDateTimeInPreferredFormat();
                if (TextUtils.isEmpty(confOwnerId)) {
                    conferenceTopic = App.getAppContext().getString(R.string.conference_val1, date);
                } else {
                    mLastConferenceOwnerIdHolder.set(confOwnerId);// Save for notification

                    String from = getJniManager().GetDisplayName(confOwnerId);
                    conferenceTopic = App.getAppContext().getString(R.string.conference_from_val1_val2, from, date);
                }
            } else {
                conferenceTopic = currentConferenceTopic;
            }
        }
        return conferenceTopic;
    }

    @Override
    public String getInterlocutorId() {
        // A null peer id is reported as "" so callers can use TextUtils.isEmpty or string
        // operations directly.
        String id = mPeerIdHolder.get();
        return id == null ? "" : id;
    }

    @Override
    public String getInterlocutorName() {
        String name = mPeerNameHolder.get();
        // When no name was stored (for example an incoming call sets ""), the display name comes
        // from native for the peer id. With no peer id the result is "".
        if ((name == null) || name.isEmpty()) {
            // If name does not defined - try get it from manager
            String interlocutorId = getInterlocutorId();
            if (!TextUtils.isEmpty(interlocutorId)) {
                name = getJniManager().GetDisplayName(interlocutorId);
            } else {
                name = interlocutorId;
            }
        }
        return name;
    }

    @Override
    public long getLastConferenceDuration() {
        return mLastConferenceDurationHolder.get();
    }

    @Override
    public String getConferenceTopic() {
        // During a conference the topic comes from native; otherwise it is the locally set topic,
        // which createConference sends to native.
        if (isConference()) {
            return getJniManager().GetConferenceName();
        } else {
            return mConferenceTopicHolder.get();
        }
    }

    @Override
    public String getLastConferenceOwner() {
        return mLastConferenceOwnerIdHolder.get();
    }

    @Override
    public boolean incomingCall(Context context, String peerId, boolean isAudioCall) {
        // Marks the call P2P and preset as missed, so if it ends before being answered
        // saveCallInfo records a missed call. The type code 0 is passed, and the empty-peer check
        // in incommingBroadcast only accepts multistream or intercom types.
        Log.d(TAG, "Get incomming call");
        mIsP2PCall.set(true);
        STATE_INCOMING_CALL = true;
        mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
        return  incommingBroadcast(context, peerId, 0, true, isAudioCall);
    }

    @Override
    public boolean incomingConference(Context context, String id, int conferenceType) {
        // Group invites use the UNKNOWN call type, which saveCallInfo does not write to history.
        mIsP2PCall.set(false);
        mCallType.set(CallTypes.UNKNOWN);
        return incommingBroadcast(context, id, conferenceType, false, false);
    }

    @Override
    public UserGridType getShowUserGridType() {
        return mUserGridTypeHolder.get();
    }

    @Override
    public boolean isAutomaticEntryToConference() {
        return mAutomaticEntryToConferenceHolder.get();
    }

    @Override
    public boolean isConference() {
        return mCallStateHolder.get() == CallState.CONFERENCE;
    }

    @Override
    public boolean isConferenceOwner() {
        // True only in CONFERENCE state when the native owner id equals the local profile id;
        // either id being null gives false.
        boolean isOwner = false;
        if (isConference()) {
            String conferenceOwnerId = getJniManager().GetConferenceOwner();
            String myId = MyProfile.getMyId();
            if (conferenceOwnerId != null && myId != null && conferenceOwnerId.equals(myId)) {
                isOwner = true;
            }
        }
        return isOwner;
    }

    @Override
    public boolean isGroupCall() {
        return !isP2PCall();
    }

    @Override
    public boolean isIdle() {
        return mCallStateHolder.get() == CallState.IDLE;
    }

    @Override
    public boolean isMinimizeUserGridAvailable() {
        return mMinimizeUserGridAvailableHolder.get();
    }

    @Override
    public boolean isP2PCall() {
        return mIsP2PCall.get();
    }

    @Override
    public boolean isConferenceOwnerOnPodium() {
        return mConferenceOwnerPodiumStateHolder.get();
    }

    @Override
    public boolean isPhoneStateIdle() {
        return mPhoneStateListener.isCallStateIdle();
    }

    @Override
    public boolean isPlaceCall() {
        return mCallStateHolder.get() == CallState.PLACE_CALL;
    }

    @Override
    public boolean isPublicConference() {
        return mPublicConferenceHolder.get();
    }

    @Override
    public boolean isReceiveCall() {
        return mCallStateHolder.get() == CallState.RECEIVE_CALL;
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.check(this);
    }

    @Override
    public boolean isShowAddUserList() {
        return mShowAddUserListHolder.get();
    }

    @Override
    public boolean isShowUserGrid() {
        return mUserPanelStateHolder.get();
    }

    @Override
    public void listenerPhoneState(Context context, boolean isListened) {
        // Listen special situation when call during conference
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, isListened ? PhoneStateListener.LISTEN_CALL_STATE : PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean acceptCall() {
        // The compareAndSet lets only the first accept reach native until onCallFinished clears
        // the lock; later calls return false without sending anything.
        if (mLockCallDialogButtonsStateHolder.compareAndSet(false, true)) {
            return getJniManager().InviteAccept();
        }
        return false;
    }

    @Override
    public boolean call(Context context, String id, String name, boolean isAudio) {
        // Ids with the stream marker are left untouched; any other id loses everything after its
        // first "/" through fixPeerId.
        if (id.toLowerCase().contains(RTSP_PREFIX)) {
            Log.i(TAG, "Rtsp call");
        } else {
            id = fixPeerId(id);
        }

        // Refuses to start while the phone has a cellular call in progress.
        if (!isPhoneStateIdle()) {
            return false;
        }
        // Only a call made from IDLE is placed; otherwise the existing call screen is simply shown
        // again below.
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
            // If startConference or onCallFinished has not cancelled it within 100 s, the runnable
            // marks the call unanswered and hangs up.
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            mPlaceCallNoResponse.set(false);
            mPeerIdHolder.set(id);
            mPeerNameHolder.set(name);
            if ((id == null) || (id.length() == 0)) {
                throw new IllegalArgumentException("No peer id. Unable to start conference");
            }
            mIsP2PCall.set(true);
            mCallType.set(CallTypes.DEFAULT_OUTGOING_CALL);
            mNotifyCallHistory.set(false);
            onCallStart();
            getAudio().runAudioTask(new AudioTask(R.raw.tc_wait, AudioManager.STREAM_MUSIC));
            this.id = id;

            // The native P2P call is made only with microphone permission, or when the SDK is set
            // not to check permissions. The state stays PLACE_CALL either way until the timeout or
            // a finish.
            if ((ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) || !TrueConfSDK.getInstance().isNeedCheckPermission()) {
                // Make p2p call
                getJniManager().MakeCallP2P(id, isAudio);
            }
            Log.i("Call_Activity", "Start call. Is Audio " + isAudio);
        }
        // The call screen opens on every path that passes the phone-state check, with an empty
        // mode string for P2P calls.
        showCallActivity(context, "", isAudio, false);
        return false;
    }

    @Override
    public boolean canEnterByConferenceId() {
        return App.getAppContext().getResources().getBoolean(R.bool.canEnterByConferenceId);
    }

    @Override
    public boolean createConference(Context context, boolean isPublic, List<String> peerIds, String subject) {
        // Uses the conference type and topic chosen earlier through setCurrentConferenceType and
        // setConferenceTopic.
        boolean isCreatingStarted = false;

        mIsP2PCall.set(false);
        final ConferenceType currentConferenceType = getCurrentConferenceType();

        String peersStr[] = peerIds.toArray(new String[peerIds.size()]);
        if (!isPhoneStateIdle()) {
            return false;
        }
        // A created conference goes straight from IDLE to CONFERENCE without PLACE_CALL.
        // startConference therefore also handles a state that is already CONFERENCE.
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.CONFERENCE)) {
            // Proceed conference
            mPeerIdHolder.set("");
            mPeerNameHolder.set("");
            mCallType.set(CallTypes.UNKNOWN);
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            String conferenceTopic = mConferenceTopicHolder.get();
            onCallStart();

            getJniManager().MakeConferenceRoom(currentConferenceType.toInt(), !isPublic, peersStr, conferenceTopic, subject);
            isCreatingStarted = true;
            createConference(context, conferenceTopic);
        } else {
            // When a call is already active, no new room is made; the screen is reopened with the
            // current native conference name.
            createConference(context, getJniManager().GetConferenceName());
        }
        return isCreatingStarted;
    }

    @Override
    public boolean finishCall() {
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        isJoinConferenceByIdEventFired = false;
        // Records that the end was requested here. onCallFinished reads this to stop the ring
        // instead of playing the busy tone.
        mWaitForFinishByRequestHolder.compareAndSet(false, true);
        mPhoneStateListener.resetToIdle();
        switch (mCallStateHolder.get()) {
            case IDLE:
                // Do nothing
                return false;
            // An outgoing call not yet established is hung up with true, a conference with false,
            // and an incoming invite is rejected and kept as a missed call without receiver
            // notification.
            case PLACE_CALL:
                // The call was not created yet, so we need change buttons state
                mLockCallDialogButtonsStateHolder.set(true);
                return getJniManager().HangupStack(true);
            case RECEIVE_CALL:
                mLockCallDialogButtonsStateHolder.set(true);
                mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
                mNotifyCallHistory.set(false);
                return getJniManager().RejectPeer("");
            case CONFERENCE:
                return getJniManager().HangupStack(false);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean forgotCallFromBackground() {
        return mIsCallFromBackground.compareAndSet(true, false);
    }

    @Override
    public CallState getCallState() {
        return mCallStateHolder.get();
    }

    @Override
    public CameraPreviewState getCameraPreviewState() {
        return mCameraPreviewStateHolder.get();
    }

    @Override
    public ChatState getChatState() {
        return mChatStateHolder.get();
    }

    @Override
    public GridLayoutParams getUserGridParams() {
        return mGridLayoutParamsHolder.get();
    }

    @Override
    public void handleInvite(String id) {
        // With automatic entry on, the peer asking to enter is let in at once; otherwise an event
        // is posted so the UI can ask the owner.
        if (mAutomaticEntryToConferenceHolder.get()) {
            getJniManager().InvitePeer(id);
        } else {
            EventBus.getDefault().post(new EventConferenceEntryRequest(id));
        }
    }

    @Override
    public void handleRoleOffer(String participantId, ParticipantRole offeredRole) {
        EventBus.getDefault().post(new EventConferenceRoleOffer(participantId, offeredRole));
    }

    @Override
    public void handleRoleRequest(String id, ParticipantRole requestedRole) {
        EventBus.getDefault().post(new EventConferenceChangeRoleRequest(id, requestedRole));
    }

    @Override
    public boolean joinByConferenceId(Context context, String id) {
        // Joining claims PLACE_CALL like an outgoing call, so the same timeout and onCallFinished
        // cleanup apply.
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
            mCallType.set(CallTypes.UNKNOWN);
            mIsP2PCall.set(false);
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            onCallStart();
            // Removes a leading three-character "\c\" prefix; for example "\c\abc" becomes "abc".
            if (id.startsWith("\\c\\")) id = id.substring(3);
            this.id = id;

            if ((ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) || !TrueConfSDK.getInstance().isNeedCheckPermission()) {
                // Do join
                if (getJniManager().JoinConference(id) == CallRejectCause.JOIN_OK.toInt()) {
                    isJoinConferenceByIdEventFired = true;
                    if (!ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                        showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
                        return true;
                    }
                }
            } else {
                // Without microphone permission no join is sent, yet the flag is set and the
                // screen opens as on the success path.
                isJoinConferenceByIdEventFired = true;
                if (!ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                    showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
                }
            }
        } else {
            // Any state other than IDLE means a call is already active, so the join is refused
            // with a short toast.
            AlertGenerator.showToast("Rejected");
        }

        return false;
    }

    @Override
    public boolean joinConference(Context context, String id) {
        // The id names the conference owner; its display name is stored as the peer name shown on
        // the call screen.
        id = fixPeerId(id);
        String peerName = getJniManager().GetDisplayName(id);
        mPeerNameHolder.set(peerName);
        STATE_JOINING_TO_CONFERENCE = true;
        if (!TextUtils.isEmpty(id)) {
            if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
                mPeerIdHolder.set(TextUtils.isEmpty(id) ? "" : id);
                mCallType.set(CallTypes.UNKNOWN);
                mIsP2PCall.set(false);
                // Keeping the owner id lets onRejectReceived end this join only when the rejection
                // comes from that owner.
                mConferenceOwnerIdHolder.set(id);
                App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
                onCallStart();
                getAudio().runAudioTask(new AudioTask(R.raw.tc_wait,
                        AudioManager.STREAM_MUSIC));
                this.id = id;
                // The invite request is sent only with microphone permission. If native refuses
                // it, the state goes straight back to IDLE and false is returned without opening
                // the screen.
                if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (getJniManager().InviteRequest(id)) {
                        // Do nothing
                    } else {
                        // Could not conference
                        mCallStateHolder.set(CallState.IDLE);
                        AlertGenerator.showToast(R.string.conf_create_invalid_conf);
                        return false;
                    }
                }

            }
        }
        showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
        return false;
    }

    @Override
    public void onCallFinished() {
        STATE_INCOMING_CALL = false;
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        mLastConferenceDurationHolder.set(getConferenceDuration());
        App.getManagers().getAppLogic().getJniManager().SendDeviceConfProperties(
                String.valueOf(getConferenceDuration()),
                String.valueOf(App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation()),
                null);
        if (getConferenceDuration() / 1000 >= ONE_MIN_IN_SEC) {
            notifyConferenceFinish((int) getConferenceDuration() / 1000);
        }
        mConferenceStartTimeHolder.set(0);
        switchChatShowing(ChatState.IDLE);
        mUserPanelStateHolder.set(false);
        mShowAddUserListHolder.set(false);

        // An outgoing call that never connected plays the busy tone unless the user ended it
        // through finishCall, in which case only the ringing and vibration stop.
        if (mCallStateHolder.compareAndSet(CallState.PLACE_CALL, CallState.IDLE)) {
            if (mWaitForFinishByRequestHolder.compareAndSet(true, false)) {
                stopRinging();
            } else {
                getAudio().runAudioTask(new AudioTask(R.raw.tc_busy, AudioManager.STREAM_MUSIC, 3));
            }
            App.getManagers().getHardware().getVideo().hardwareCameraCaptureRelease();
            saveCallInfo();
            notifyCallStateChanged();
        } else if (!isIdle()) {
            mCallStateHolder.set(CallState.IDLE);
            stopRinging();
            App.getManagers().getHardware().getVideo().hardwareCameraCaptureRelease();
            saveCallInfo();
            notifyCallStateChanged();
        }
        // These resets run even when the state was already IDLE, so a repeated finish still leaves
        // the buttons unlocked and the finish flag cleared.
        MyProfile.getContacts().clearConferenceInterlocutors();
        mLockCallDialogButtonsStateHolder.set(false);
        mWaitForFinishByRequestHolder.set(false);
        TrueConfSDK.getInstance().endConference();
    }

    @Override
    public void onConferenceCreated(int result) {
        JniConferenceCreatedResult.Values resultValue = JniConferenceCreatedResult.Values.getType(result);
        switch (resultValue) {
            case CONFERENCE_CREATED_OK:
                Context context = App.getAppContext();
                if (ConfigurationHelper.isAndroidTvMode(context) && isJoinConferenceByIdEventFired) {
                    isJoinConferenceByIdEventFired = false;
                    Intent intent = new Intent(context, App.getActivity(ActivitySwitcher.ActivityType.TV_CALL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, CallState.CONFERENCE);
                    intent.putExtra(CustomIntent.IS_CAMERA_AVAILABLE_TYPE_EXTRA, CameraAPI2Manager.getInstance().isCameraAvailable(false));
                    context.startActivity(intent);
                }
                break;
            default:
                App.getGuiHelper().showConferenceCreatedResult(resultValue);
                mCallType.set(CallTypes.UNKNOWN);
                onCallFinished();
                break;
        }
    }

    @Override
    public void onRejectReceived(String fromId) {
        // Ends the call only for a rejection from the stored owner, compared ignoring case, or for
        // an empty sender when no owner is stored. For example, with owner "u1" a reject from "U1"
        // finishes the call while one from "u2" is ignored.
        String conferenceOwnerId = mConferenceOwnerIdHolder.get();

        if ((!TextUtils.isEmpty(conferenceOwnerId) && conferenceOwnerId.equalsIgnoreCase(fromId)) ||
                (TextUtils.isEmpty(conferenceOwnerId) && fromId.equals(""))) { // The only may reject it is the owner
            onCallFinished();
        }
    }

    @Override
    public void setAutomaticEntryToConference(boolean isAutomatic) {
        // Each of these setters also pushes the full set of conference states to native, so the
        // native side sees the change right away.
        mAutomaticEntryToConferenceHolder.set(isAutomatic);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public void setCameraPreviewState(CameraPreviewState state) {
        mCameraPreviewStateHolder.set(state);
    }

    @Override
    public void setConferenceOwnerPodiumState(boolean isOnPodium) {
        mConferenceOwnerPodiumStateHolder.set(isOnPodium);
    }

    @Override
    public void setConferenceTopic(String topic) {
        mConferenceTopicHolder.set(topic);
    }

    @Override
    public void setCurrentConferenceType(ConferenceType type) {
        mCurrentConferenceTypeHolder.set(type);
    }

    @Override
    public void setEntranceType(ConferenceEntranceType type) {
        mEntranceTypeHolder.set(type);
    }

    @Override
    public void setMinimizeUserGridAvailable(boolean state) {
        mMinimizeUserGridAvailableHolder.set(state);
    }

    @Override
    public void setPublicConference(boolean isPublic) {
        mPublicConferenceHolder.set(isPublic);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public void setShowAddUserList(boolean isShown) {
        mShowAddUserListHolder.set(isShown);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public void setShowUserGridState(boolean isShown) {
        mUserPanelStateHolder.set(isShown);
        mSendStatesToJniHelper.sendConferenceStates();

    }

    @Override
    public void setShowUserGridType(UserGridType state) {
        mUserGridTypeHolder.set(state);
    }

    @Override
    public void setUserGridParams(GridLayoutParams rects) {
        mGridLayoutParamsHolder.set(rects);
    }

    @Override
    public void startConference() {
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        mPlaceCallNoResponse.set(false);
        mConferenceStartTimeHolder.set(System.currentTimeMillis());
        if (mCallStateHolder.compareAndSet(CallState.PLACE_CALL, CallState.CONFERENCE)) {
            onConferenceStarted();
        } else if (mCallStateHolder.compareAndSet(CallState.RECEIVE_CALL, CallState.CONFERENCE)) {
            onConferenceStarted();
        } else if (mCallStateHolder.get() == CallState.CONFERENCE) {
            onConferenceStarted();
        }
    }

    @Override
    public void startRinging() {
        getAudio().runAudioTask(new AudioTask(R.raw.tc_ring, AudioManager.STREAM_RING));
        if (getAudio().getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            getVibrationManager().vibrate(IVibrationManager.VibrationType.RING);
        }
    }

    @Override
    public void stopRinging() {
        getAudio().releaseAudioTask();
        getVibrationManager().stopVibrate();
    }

    @Override
    public void switchChatShowing(ChatState state) {
        mChatStateHolder.set(state);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    private void addCall(CallTypes callType, String myId, String peerId, String peerName, long timestamp, boolean notifyReceiver) {
        App.getManagers().getData().getCallDbManager().addCall(callType, myId, peerId, peerName, timestamp, notifyReceiver);
    }

    /**
     * Android TV uses its own call activity, which receives the camera availability; other devices
     * use the shared call screen with the "conference starts" mode.
     */
    private void createConference(final Context context, String conferenceName) {
        if (ConfigurationHelper.isAndroidTvMode(context)) {
            boolean isCameraEnabled = CameraAPI2Manager.getInstance().isCameraAvailable(false);
            Intent intent = new Intent(context, App.getActivity(ActivitySwitcher.ActivityType.TV_CALL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, CallState.CONFERENCE);
            intent.putExtra(CustomIntent.IS_CAMERA_AVAILABLE_TYPE_EXTRA, isCameraEnabled);
            context.startActivity(intent);
        } else {
            showCallActivity(context, context.getString(R.string.conference_starts), false, true);
        }
    }

    private void createNotify(NotificationsStorage.NotifyType resourceType, String peerName,
                                     String msgTitle, String line, String peerId) {
        App.getManagers().getData().getNotificationsStorage().createNotify(resourceType, peerName,
                msgTitle, line, peerId);
    }

    /**
     * Keeps the part before the first "/" when that part is not empty. For example "user/server"
     * becomes "user" and "a/" becomes "a", while "/x" is returned unchanged because its first part
     * is empty.
     */
    private String fixPeerId(String peerId) {
        if (peerId != null && peerId.contains("/")) {
            String splits[] = peerId.split("/");
            if (splits != null && splits.length > 0) {
                String shortConfId = splits[0];// Possible contains server
                if (shortConfId != null && shortConfId.length() > 0) {
                    peerId = splits[0];
                }
            }
        }
        return peerId;
    }

    private IAudioManager getAudio() {
        return App.getManagers().getHardware().getAudio();
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    private IVibrationManager getVibrationManager() {
        return App.getManagers().getHardware().getVibrationManager();
    }

    /**
     * Shared entry point for incoming P2P calls and group invites. The timeout is armed as soon as
     * the manager is idle, even before the state is claimed.
     */
    private boolean incommingBroadcast(Context context, String info, int conftype, boolean isP2P, boolean isAudioCall) {
        log("id = " + info);
        String peerId;
        if (isIdle()) {
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
        }
        peerId = fixPeerId(info);
        // Only an idle manager accepts the invite; when a call is already active, the screen is
        // just reopened.
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.RECEIVE_CALL)) {
            mPeerIdHolder.set(peerId);
            mPeerNameHolder.set("");

            // An empty peer id is allowed only for multistream or intercom invites.
            if (!isMultiStreamCall(conftype) && TextUtils.isEmpty(peerId)) {
                throw new IllegalArgumentException("No peer id. Unable to start conference");
            }

            // An invite that arrives during a cellular call is rejected at once through
            // finishCall.
            if (!isPhoneStateIdle()) {
                mPlaceCallNoResponse.set(true);
                mNotifyCallHistory.set(true);
                finishCall();
            } else if (isP2P && App.getManagers().getData().getPreferenceHolder().isBlockUnknownSourceCall()
                    && !TextUtils.isEmpty(peerId) && !MyProfile.getContacts().isPeerInAb(peerId)) {
                // Peer is not in the address book
                mCallType.set(CallTypes.UNKNOWN);
                mPlaceCallNoResponse.set(false);
                mNotifyCallHistory.set(false);

                finishCall();
            } else {
                // An accepted invite rings, re-arms the 61 s timeout and opens the call screen
                // with the audio-only flag.
                mNotifyCallHistory.set(true);
                onCallStart();
                App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
                Log.d("Call_Activity", "Need show CallActivity. is AudioCall " + isAudioCall);
                getAudio().runAudioTask(new AudioTask(R.raw.tc_ring, AudioManager.STREAM_RING));
                showCallActivity(context, context.getString(R.string.joining_a_conference), isAudioCall, false);
            }
        } else {
            showCallActivity(context, context.getString(R.string.joining_a_conference), isAudioCall, false);
        }
        return false;
    }

    /**
     * Multistream and intercom invites may arrive without a peer id; every other type needs one.
     */
    private static boolean isMultiStreamCall(int confType) {
        ConferenceCallback.InviteConferenceType type = ConferenceCallback.InviteConferenceType.getType(confType);
        return type == ConferenceCallback.InviteConferenceType.CT_MULTISTREAM || type == ConferenceCallback.InviteConferenceType.CT_INTERCOM;
    }

    private void log(String log) {
        if (PRINT_LOG) {
            Log.d(ConferenceManager.class.getSimpleName(), log);
        }
    }

    private void notifyCallStateChanged() {
        EventBus.getDefault().post(new EventConferenceStateChanged());
    }

    private void notifyConferenceFinish(int duration) {
        EventBus.getDefault().post(new EventConferenceFinish(duration));
    }

    private void onCallStart() {
        notifyCallStateChanged();
    }

    /**
     * Runs once a call reaches CONFERENCE. It marks the owner as on the podium, turns a pending
     * missed call into an incoming one, stops the ring and clears the history notification flag
     * before telling listeners and the SDK.
     */
    private void onConferenceStarted() {
        setConferenceOwnerPodiumState(true);
        mCallType.compareAndSet(CallTypes.DEFAULT_MISSED_CALL, CallTypes.DEFAULT_INCOMING_CALL);
        stopRinging();
        mNotifyCallHistory.set(false);
        notifyCallStateChanged();
        TrueConfSDK.getInstance().startConference();
    }

    /**
     * An empty peer id, as in a conference created through createConference, writes no history at
     * all.
     */
    private void saveCallInfo() {
        String peerId = mPeerIdHolder.get();
        if (TextUtils.isEmpty(peerId)) {
            // Do not operate with empty peer id
            return;
        }
        CallTypes callType = mCallType.get();
        String peerName = getInterlocutorName();
        boolean notifyCallReceiver = mNotifyCallHistory.get();
        Context context = App.getAppContext();
        switch (callType) {
            case DEFAULT_INCOMING_CALL:
                addCall(callType, MyProfile.getMyId(), peerId, peerName,
                        System.currentTimeMillis(), notifyCallReceiver);
                break;
            // A missed call is also posted as a sticky event, so subscribers that register later
            // still receive the last missed caller.
            case DEFAULT_MISSED_CALL:
                addCall(callType, MyProfile.getMyId(), peerId, peerName,
                        System.currentTimeMillis(), notifyCallReceiver);
                // Create notification for missed call
                createNotify(NotificationsStorage.NotifyType.CALL_HISTORY, getInterlocutorName(),
                        context.getString(R.string.msg_missed_call),
                        context.getString(R.string.msg_missed_call_from, getInterlocutorName()),
                        peerId);
                EventMissedCallUpdated eventMissedCallUpdated = new EventMissedCallUpdated();
                eventMissedCallUpdated.setMissedCallFrom(peerId);
                EventBus.getDefault().postSticky(eventMissedCallUpdated);
                break;
            // Outgoing calls are stored without receiver notification. The "no response" notice is
            // created only when the timeout or a busy phone set mPlaceCallNoResponse.
            case DEFAULT_OUTGOING_CALL:
                addCall(callType, MyProfile.getMyId(), peerId, peerName,
                        System.currentTimeMillis(), false);
                boolean makeNotification = mPlaceCallNoResponse
                        .compareAndSet(true, false);
                if (makeNotification) {
                    createNotify(NotificationsStorage.NotifyType.CALL_HISTORY, context
                                    .getString(R.string.msg_outgoing_call_to, getInterlocutorName()),
                            context.getString(R.string.msg_no_response_from_peer),
                            "", peerId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the background flag before each launch so a stale value from an earlier call is not
     * kept. CLEAR_TOP reuses an existing call screen.
     */
    private void showCallActivity(Context context, String mode, boolean isAudioCall, boolean isConference) {
        mIsCallFromBackground.set(false);
        Class activityType = App.getActivity(ActivitySwitcher.ActivityType.CALL);
        Log.i("ActivityType", activityType.getName());
        Intent intent = new Intent(context, activityType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. In that
        // case the background flag records whether the app was in the foreground.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIsCallFromBackground.set(!AppUtils.isAppOnForeground());
        }
        intent.putExtra("id", id);
        intent.putExtra(context.getString(R.string.extra_conference_join_or_create), mode);
        intent.putExtra(context.getString(R.string.extra_is_audio_call), isAudioCall);
        intent.putExtra("isConference", isConference);
        context.startActivity(intent);
    }

    /**
     * Fires after PLACE_CALL_TIMEOUT or RECEIVE_CALL_TIMEOUT unless it was cancelled. An
     * unanswered outgoing call is marked as having no response and hung up, a ringing invite is
     * rejected, and IDLE or CONFERENCE are left alone.
     */
    public class StartConferenceTimeoutRunnable implements Runnable {
        private StartConferenceTimeoutRunnable() {
        }

        @Override
        public void run() {
            CallState callState = mCallStateHolder.get();
            switch (callState) {
                case IDLE:
                    // Do nothing
                    break;
                case PLACE_CALL:
                    mPlaceCallNoResponse.set(true);
                    mNotifyCallHistory.set(true);
                    finishCall();
                    break;
                case RECEIVE_CALL:
                    finishCall();
                    break;
                case CONFERENCE:
                    // Do nothing
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void printConferenceState() {
        if (PRINT_LOG) {
            log(String.format(
                    "printConferenceState() called with: " +
                            "mPhoneStateListener.isCallStateIdle() = %s, " +
                            "isIdle = %s, mCallType = %s, " +
                            "mPeerIdHolder = %s, " +
                            "mPeerNameHolder = %s",
                    mPhoneStateListener.isCallStateIdle(),
                    mCallStateHolder.get(),
                    mCallType.get(),
                    mPeerIdHolder.get(),
                    mPeerNameHolder.get()));
        }
    }
}

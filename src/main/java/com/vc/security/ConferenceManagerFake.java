/*
 * Implements the conference manager interface with fixed, inert answers: isIdle and the call and
 * chat states report idle, and there is no current conference, interlocutor or topic. Every setter
 * and event handler discards its input, and every call, join, create, accept or finish method
 * returns false. A single eagerly created instance is shared through getInstance, and only
 * isRunning consults anything outside the class.
 */
package com.vc.security;

import android.content.Context;

import com.vc.data.ConferenceProperties;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.interfaces.IConferenceManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunningStateChecker;

public class ConferenceManagerFake implements IConferenceManager {
	/**
	 * Created when the class loads, so getInstance always returns the same object.
	 */
	private static final IConferenceManager INSTANCE = new ConferenceManagerFake();
	
	@Override
	public void configureManager() { }

	@Override
	public void startManager() { }

	@Override
	public void stopManager() { }

	@Override
	public boolean isRunning() {
		return RunningStateChecker.check(this);
	}

	/**
	 * Automatic entry is reported as enabled, and since setAutomaticEntryToConference ignores its
	 * argument, this never changes.
	 */
	@Override
	public boolean isAutomaticEntryToConference() {
		return true;
	}

	@Override
	public boolean isP2PCall() {
		return false;
	}

	@Override
	public boolean isConference() {
		return false;
	}

	@Override
	public boolean isGroupCall() {
		return false;
	}

	@Override
	public boolean isPublicConference() {
		return false;
	}

	@Override
	public boolean isConferenceOwnerOnPodium() {
		return false;
	}

	/**
	 * Phone state is reported as not idle, even though isIdle reports true.
	 */
	@Override
	public boolean isPhoneStateIdle() {
		return false;
	}

	@Override
	public boolean isPlaceCall() {
		return false;
	}

	@Override
	public boolean isReceiveCall() {
		return false;
	}

	@Override
	public boolean isConferenceOwner() {
		return false;
	}

	@Override
	public boolean isShowUserGrid() {
		return false;
	}

	@Override
	public boolean isShowAddUserList() {
		return false;
	}

	@Override
	public boolean isMinimizeUserGridAvailable() {
		return false;
	}

	@Override
	public boolean isIdle() {
		return true;
	}

	@Override
	public CallState getCallState() {
		return CallState.IDLE;
	}

	@Override
	public ChatState getChatState() {
		return ChatState.IDLE;
	}

	@Override
	public ConferenceType getCurrentConferenceType() {
		return ConferenceType.UNKNOWN;
	}

	@Override
	public ConferenceType getCurrentJniConferenceType() {
		return ConferenceType.UNKNOWN;
	}

	/**
	 * Name, id, chat name and topic come back as empty strings rather than null, so callers can
	 * use them without a null check.
	 */
	@Override
	public String getInterlocutorName() {
		return "";
	}

	@Override
	public String getInterlocutorId() {
		return "";
	}

	@Override
	public String getGroupChatName() {
		return "";
	}

	@Override
	public String getConferenceTopic() {
		return "";
	}

	/**
	 * Start time and last duration are both zero.
	 */
	@Override
	public long getConferenceStartTime() {
		return 0;
	}

	@Override
	public UserGridType getShowUserGridType() {
		return UserGridType.NONE;
	}

	/**
	 * The only getter here that returns null, so code reading the grid params must handle it.
	 */
	@Override
	public GridLayoutParams getUserGridParams() {
		return null;
	}

	@Override
	public CameraPreviewState getCameraPreviewState() {
		return CameraPreviewState.DEFAULT;
	}

	/**
	 * Each call allocates a new empty list, so changes made to it are not seen by later calls.
	 */
	@Override
	public List<ConferenceProperties> getConferenceSettings() {
		return new ArrayList<ConferenceProperties>();
	}

	/**
	 * Returns a fresh settings object of UNKNOWN type, with 0 as its second argument, on every
	 * call.
	 */
	@Override
	public ConferenceProperties getCurrentConferenceSettings() {
		return new ConferenceProperties(ConferenceType.UNKNOWN, 0);
	}

	@Override
	public String getLastConferenceOwner() {
		return "";
	}

	@Override
	public long getLastConferenceDuration() {
		return 0L;
	}

	/**
	 * The entrance type stays BY_CONFERENCE_ID, yet canEnterByConferenceId reports false.
	 */
	@Override
	public ConferenceEntranceType getEntranceType() {
		return ConferenceEntranceType.BY_CONFERENCE_ID;
	}

	@Override
	public boolean canEnterByConferenceId() {
		return false;
	}

	@Override
	public void setAutomaticEntryToConference(boolean automaticEntryToConference) {
	}

	@Override
	public void setCurrentConferenceType(ConferenceType type) {
	}

	@Override
	public void setConferenceOwnerPodiumState(boolean isOnPodium) {
	}

	@Override
	public void setShowAddUserList(boolean showAddUserList) {
	}

	@Override
	public void setMinimizeUserGridAvailable(boolean minimizeUserGridAvailable) {
	}

	@Override
	public void setPublicConference(boolean isPub) {
	}

	@Override
	public void setConferenceTopic(String topic) {
	}

	@Override
	public void setCameraPreviewState(CameraPreviewState cameraPreviewState) {
	}

	@Override
	public void setUserGridParams(GridLayoutParams params) {
	}

	@Override
	public void setShowUserGridState(boolean isShow) {
	}

	@Override
	public void setShowUserGridType(UserGridType type) {
	}

	@Override
	public void switchChatShowing(ChatState state) {
	}

	@Override
	public void setEntranceType(ConferenceEntranceType type) {
	}

	/**
	 * Call, join and create requests all return false without using the context or any argument.
	 */
	@Override
	public boolean call(Context context, String name, String number, boolean isVPUPlace) {
		return false;
	}

	@Override
	public boolean incomingCall(Context context, String call, boolean isFromDialog) {
		return false;
	}

	@Override
	public boolean incomingConference(Context context, String name, int plService) {
		return false;
	}

	@Override
	public boolean joinByConferenceId(Context context, String conferenceId) {
		return false;
	}

	@Override
	public boolean joinConference(Context context, String conferenceId) {
		return false;
	}

	@Override
	public boolean createConference(Context context, boolean joinEntry, List<String> participants, String topic) {
		return false;
	}

	@Override
	public void onConferenceCreated(int plService) {
	}

	@Override
	public void startConference() {
	}

	/**
	 * Accept, finish and background-forget requests fail the same way.
	 */
	@Override
	public boolean acceptCall() {
		return false;
	}

	@Override
	public boolean finishCall() {
		return false;
	}

	@Override
	public boolean forgotCallFromBackground() {
		return false;
	}

	@Override
	public void onCallFinished() { }

	@Override
	public void handleInvite(String conferenceId) { }

	@Override
	public void handleRoleOffer(String userId, ParticipantRole role) { }

	@Override
	public void handleRoleRequest(String userId, ParticipantRole role) { }

	@Override
	public void listenerPhoneState(Context context, boolean listen) { }

	@Override
	public void startRinging() { }

	@Override
	public void stopRinging() { }

	@Override
	public void onRejectReceived(String callerId) { }

	@Override
	public void printConferenceState() { }

	/**
	 * Static accessor for the shared instance, typed as the interface.
	 */
	public static IConferenceManager getInstance() {
		return INSTANCE;
	}
}

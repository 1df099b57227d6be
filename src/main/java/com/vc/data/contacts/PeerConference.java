/*
 * Describes one conference participant: its peer id, a numeric role and broadcast, slide-show,
 * desktop-sharing and data-track flags. Values come either from Update, which decodes a UTF-8 id,
 * or from the full constructor. Role checks map the stored number through ParticipantRole on each
 * call.
 */
package com.vc.data.contacts;

import com.vc.data.enums.ParticipantRole;
import com.vc.utils.txt.FormatHelper;

public class PeerConference implements Cloneable {

	private static final String TAG = PeerConference.class.getSimpleName();
	private static final boolean PRINT_LOG = false;
	private boolean Broadcast;
	private boolean DataTrackEnabled;
	private boolean DesktopSharingFlag;
	private String PeerId;
	private int Role;
	private boolean SlideShowFlag;

	public void Update(byte[] id, int role, boolean broadcast, boolean cameras, boolean desktop, boolean dataTrackEnabled) {
		PeerId = FormatHelper.fromUTF8(id);
		Role = role;
		Broadcast = broadcast;
		// The cameras argument is stored as the slide-show flag.
		SlideShowFlag = cameras;
		DesktopSharingFlag = desktop;
		DataTrackEnabled = dataTrackEnabled;
	}

	public ParticipantRole getRole() {
		return ParticipantRole.getRoleByIndex(Role);
	}

	public boolean isLeader() {
		return getRole() == ParticipantRole.PR_LEADER;
	}

	/**
	 * Reporters count as on the podium as well as podium participants.
	 */
	public boolean isOnPodium() {
		ParticipantRole role = getRole();
		return role == ParticipantRole.PR_PODIUM || role == ParticipantRole.PR_REPORTER;
	}

	@Override
	public String toString() {
		return "PeerConference [PeerId=" + PeerId + ", Role=" + getRole() + " " + Role + ", Broadcast=" + Broadcast + ", SlideShowFlag=" + SlideShowFlag + ", DesktopSharingFlag="
				+ DesktopSharingFlag + ", DataTrackEnabled=" + DataTrackEnabled + "]";
	}

	public PeerConference(String PeerId, int Role, boolean Broadcast, boolean SlideShowFlag, boolean DesktopSharingFlag, boolean DataTrackEnabled) {
		super();
		this.PeerId = PeerId;
		this.Role = Role;
		this.Broadcast = Broadcast;
		this.SlideShowFlag = SlideShowFlag;
		this.DesktopSharingFlag = DesktopSharingFlag;
		this.DataTrackEnabled = DataTrackEnabled;
	}

	@Override
	public PeerConference clone() {
		// Copies through the constructor instead of Object.clone, so there is no
		// CloneNotSupportedException path; every field is a primitive or a String, so the copy
		// shares no mutable state.
		return new PeerConference(PeerId, Role, Broadcast, SlideShowFlag, DesktopSharingFlag, DataTrackEnabled);
	}

	public String getPeerId() {
		return PeerId;
	}

	public boolean isBroadcast() {
		return Broadcast;
	}

	public boolean isDataTrackEnabled() {
		return DataTrackEnabled;
	}

	public boolean isDesktopSharingFlag() {
		return DesktopSharingFlag;
	}

	public boolean isSlideShowFlag() {
		return SlideShowFlag;
	}
	
	/**
	 * Leaves PeerId null and Role 0 until Update is called.
	 */
	public PeerConference() {
		super();
	}

	public interface PeerConferenceSource {
		PeerConference getPeerConference();
	}
}

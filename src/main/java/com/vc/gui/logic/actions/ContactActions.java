/*
 * Static entry points for contact actions: adding and removing address book entries, phone and
 * VoIP calls, sending a buzz, and reporting a removed contact. Every action that needs rights
 * checks ClientRights.currentRights() first and shows an access-denied toast instead of acting.
 * Call actions also need the connection handler to report a logged-in online state. Work goes to
 * the native JNI manager, to MyProfile's contact store, to the chat database and to EventBus.
 */
package com.vc.gui.logic.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import com.vc.app.App;
import com.vc.data.chat.ChatSmiles;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.UserStatus;
import com.vc.intent.EventPeerRemoved;
import com.vc.intent.EventRequestUpdateContactsInChat;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.ClientRights;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

public class ContactActions {
	private static AlertDialog alert;

	private static JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	private static void noRightsToast(final Context context) {
		Toast.makeText(context, R.string.access_denied, Toast.LENGTH_LONG).show();
	}

	public static void addToAb(Activity context, String peerId) {
		addToAb(context, peerId, false);
	}

	public static void removeFromAb(Activity context, String peerId) {
		removeFromAb(context, peerId, false);
	}

    public static void addToAb(Activity context, String peerId, boolean waitStatusChanged) {
		// The id is normalized before the rights check, so the rights check, the wait marker and
		// all three add calls below use the mapped id.
		peerId = ContactNormalizer.mapSearchInputIfNeed(peerId);
		if (!ClientRights.currentRights().addOrDeleteContacts) {
			noRightsToast(context);
			return;
		}
		// The wait marker is registered before the native add request goes out.
		if (waitStatusChanged) {
			MyProfile.getContacts().waitForAdd(peerId);
		}
		// The local profile is marked first, then the native add is sent, then the peer is put in
		// the local contact list.
		MyProfile.contactAdded(peerId);
		getJniManager().AddToContactList(peerId);
		MyProfile.getContacts().addNewPeer(peerId);
	}

	public static void removeFromAb(Activity context, String peerId, boolean waitStatusChanged) {
		if (!ClientRights.currentRights().addOrDeleteContacts) {
			noRightsToast(context);
			return;
		}
		if (waitStatusChanged) {
			MyProfile.getContacts().waitForDelete(peerId);
		}
		// Only the native request is sent here. Local profile and contact list cleanup is done in
		// notifyContactRemoved.
		getJniManager().RemoveFromContactList(peerId);
	}

	/**
	 * Being offline is checked before rights, so an offline user sees the offline message even
	 * without the callToMobileNumbers right. A permitted call passes the phone number and true to
	 * the conference manager.
	 */
	public static void makePhoneCall(Activity context, String calledId, String calleePhone) {       
		if (App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {		
			if (ClientRights.currentRights().callToMobileNumbers) {
				App.getManagers().getAppLogic().getConferenceManager().call(context,calledId,calleePhone,true);
			} else {
				noRightsToast(context);
			}
		} else {
			Toast.makeText(context, R.string.msg_you_can_not_make_calls_in_offline_mode, Toast.LENGTH_LONG).show();
		}
	}
	/********

	************************************************************** VOIP CALLS **********************************************************

	********/

	public static boolean makeCall(Context context, String calledId, boolean isReinvite, boolean isConference) {

		// The cases are checked in order: a peer whose status is MULTIHOST (needs
		// startMulticonference), then an id starting with a backslash and 'c', then the
		// isConference flag, and last a plain call (needs the call right).
		if (App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
			
			int status = getJniManager().GetStatus(calledId, false);
			/*
			 * If client want Join to Conference 
			 */
			if (status == UserStatus.MULTIHOST.toInt()) {
				if (ClientRights.currentRights().startMulticonference) {
					return App.getManagers().getAppLogic().getConferenceManager().joinConference(context, calledId);
				} else {
					noRightsToast(context);
					return false;
				}
			}
			/*
			 * If client want join by conference id
			 */
			if (calledId.startsWith("\\c")) {
				return App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(context, calledId);
			}
			/*
			 * If client want call to Peers
			 */
			if (isConference) {
				return App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(context, calledId);
			}
			else if (ClientRights.currentRights().call) {
				
				/*
				 * Make call or joining to peer's conference
				 */
				return App.getManagers().getAppLogic().getConferenceManager().call(context, calledId, "", isReinvite);

			} else {
				noRightsToast(context);
				return false;
			}
		} else {
			Toast.makeText(context, R.string.msg_you_can_not_make_calls_in_offline_mode, Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/************* IM SENT BUZZ ******************/

	public static void buzz(Activity activity, String peerId) {
		// An empty id or a banned peer makes the call return silently, with no toast.
		if (TextUtils.isEmpty(peerId) || App.getManagers().getAppLogic().getJniManager().IsInBanListWithLog(peerId)) {
			return;
		}
		// Added ":!:" smile before sending
		CharSequence buzzText = ":!:";
		SpannableString spannable = ChatSmiles.makeSmiles(new SpannableString(buzzText), App.getAppContext());
		ChatV2MessageJni chatMsg = new ChatV2MessageJni(peerId, String.valueOf(spannable));
		final JniMethodConvention jniManager = getJniManager();
		jniManager.SendChatMessage(chatMsg);
		// The message is sent whatever the connection state. The login state only sets the history
		// flag that marks the buzz.
		boolean isPreparedBuzz = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
		
		App.getManagers().getData().getChatDbManager()
				.addMsgToHistory(
						MyProfile.getMyId(), 
						peerId, 
						String.valueOf(spannable), 
						System.currentTimeMillis(), 
						false, 
						true, 
						isPreparedBuzz, 
						false, 
						"");
		App.getManagers().getData().getChatDbManager()
				.openChat(MyProfile.getMyId(), peerId);
		EventBus.getDefault().post(new EventRequestUpdateContactsInChat());
		String message = App.getAppContext().getString(R.string.buzzed_val1, jniManager.GetDisplayName(peerId));
		Toast.makeText(App.getAppContext(),message, Toast.LENGTH_LONG).show();
	}

	public static void notifyContactRemoved(String mContactId) {
		MyProfile.contactRemoved(mContactId);
		MyProfile.getContacts().delete(mContactId);
		// The event is posted as sticky, so subscribers that register later still receive the most
		// recent removal.
		EventBus.getDefault().postSticky(new EventPeerRemoved(mContactId));
	}

}

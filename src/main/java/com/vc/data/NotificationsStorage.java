/*
 * Builds and updates Android status bar notifications for chat messages, delivered messages, newly
 * added contacts, logout and the return-to-call screen, and cancels them again. Each notification
 * kind is tracked in one NotifyEventHolder field, so a later update reuses that notification's id
 * and the matching clear method cancels it and nulls the field. NotifyHelper builds and posts the
 * notifications, while getActions and intentInitializer add the tap buttons.
 * NotificationButtonsChecker holds which senders the current chat notification covers, and
 * getActions reads it to choose between reply-only and call-back buttons. The app-state
 * notification is handed to AppNotificationService instead of being built here.
 */
package com.vc.data;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.gui.activities.Call;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.service.AppNotificationService;
import com.vc.service.CleanerService;
import com.vc.tasks.DecodeAvatarTask;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.txt.FormatHelper;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.RunningStateChecker;
import androidx.core.app.NotificationCompat;

/**
 * Creates, updates and clears the application's status bar notifications.
 */
public class NotificationsStorage extends ContextWrapper implements INotificationsStorage {

	private static final String TAG = NotificationsStorage.class.getSimpleName();
	private static final boolean PRINT_LOG = false;

	/**
	 * Shared NotifyHelper singleton that builds every notification here, posts it and cancels it
	 * by id.
	 */
	private final NotifyHelper notifHelper;

	/**
	 * Each holder below is the last notification shown of its kind; null means none is shown, so
	 * the next update creates a new one instead of reusing an id.
	 */
	private NotifyHelper.NotifyEventHolder placeCallCameBackNotify;
	private NotifyHelper.NotifyEventHolder receiveCallCameBackNotify;
	private NotifyHelper.NotifyEventHolder logoutNotify;
	private NotifyHelper.NotifyEventHolder callHistoryNotify;
	private NotifyHelper.NotifyEventHolder chatNotify;
	private NotifyHelper.NotifyEventHolder addedContactsNotify;
	private NotifyHelper.NotifyEventHolder sentMessagesNotify;

	/**
	 * Ids whose chat messages are left out of the chat notification: a chat id for multi-recipient
	 * messages and the interlocutor's peer id for the others. The set is unbounded until
	 * unBlockChatNotify or unBlockAllChatNotify removes entries.
	 */
	private Set<String> mBlockedChatNotifyIds = new HashSet<>();

	public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK = "action_call_back";
	public static final String NOTIFICATION_ACTION_TYPE_MESSAGE = "action_mesage";

	public static final String NOTIFICATION_TYPE_NORMAL = "notification_type_normal";
	public static final String NOTIFICATION_TYPE_PUSH = "notification_type_push";
	public static final String NOTIFICATION_TYPE_APP_STATUS = "notification_tpe_app_status";
	public static final String NOTIFICATION_TYPE_INCOMING_CALL = "notification_type_incoming_call";


	public static final String NOTIFICAITON_ACTION_APP_STATUS = "notification_action_app_status";
	/**
	 * Holds the same string as NOTIFICATION_TYPE_INCOMING_CALL, so either constant matches the
	 * incoming-call branch of getActions.
	 */
	public static final String NOTIFICATION_ACTION_TYPE_INCOMING_CALL = "notification_type_incoming_call";

	public static final String ACTION_REJECT = "action_reject";
	public static final String ACTION_ANSEWR = "action_answer";

	public static final String EXTRA_NOTIFICATION_ID = "notificationId";

	/**
	 * Match the NotificationCompat priority levels PRIORITY_DEFAULT (0) and PRIORITY_MAX (2).
	 */
	public static final int NORMAL_NOTIFICATION_PRIORITY = 0;
	public static final int HEADS_UP_NOTIFICATION_PRIORITY = 2;

	/**
	 * Read by updateChatNotify through setNotificationPriority, so while true chat notifications
	 * are posted at priority 2.
	 */
	public static boolean isHeadsUp = true;
	/**
	 * Set to true whenever a chat notification is posted; nothing in this class sets it back to
	 * false.
	 */
	public static boolean onNotificationBackStackBehavior = false;

	/**
	 * Process-wide singleton holding a list of display names; the nested holder class creates the
	 * instance the first time getInstance is called.
	 */
	public static class MissedCallsDisplayNameHolder {

		private MissedCallsDisplayNameHolder() {
		}

		public static class SingletonHolder {
			private static MissedCallsDisplayNameHolder instance = new MissedCallsDisplayNameHolder();

			private SingletonHolder() {
			}
		}

		public static MissedCallsDisplayNameHolder getInstance() {
			return SingletonHolder.instance;
		}

		ArrayList<String> mDNList = new ArrayList<>();

		/**
		 * Empties the list in place, so anyone holding the same list sees it empty too.
		 */
		public void clearData() {
			if (mDNList.size() > 0) {
				mDNList.clear();
			}
		}
	}

	/**
	 * Tracks the peers that the current call and message notifications cover, so getActions can
	 * offer a call-back button only when every notification comes from one peer.
	 */
	public static class NotificationButtonsChecker {

		private NotificationButtonsChecker() {

		}

		public static class SingletonHolder {
			private static NotificationButtonsChecker INSTANCE = new NotificationButtonsChecker();

			private SingletonHolder() {
			}
		}

		public static NotificationButtonsChecker getInstance() {
			return SingletonHolder.INSTANCE;
		}

		Set<String> callsPeerList = new HashSet<>();
		Set<String> msgsPeerList = new HashSet<>();

		/**
		 * Replaces, not merges, the tracked message peers: the old set is dropped before the new
		 * ids are copied in, so a caller's set is never aliased.
		 */
		public void addPeersToMsgsList(Set<String> peersId) {
			clearMsgsList();

			msgsPeerList.addAll(peersId);
		}

		/**
		 * CALL_BACK counts as one user only with exactly one tracked peer, while MESSAGE also
		 * accepts zero, since updateChatNotify clears the list for a single message. Example:
		 * message peers {a, c} give false; {} gives true. Any other action type gives false. The
		 * MESSAGE case falls through into the empty default.
		 */
		public boolean areNotificationsFromOneUser(String actionType) {
			boolean result = false;

			switch (actionType) {
				case NOTIFICATION_ACTION_TYPE_CALL_BACK:
					if (callsPeerList.size() == 1) {
						result = true;
					}
					break;
				case NOTIFICATION_ACTION_TYPE_MESSAGE:
					if (msgsPeerList.size() <= 1) {
						result = true;
					}
				default:
					break;
			}

			return result;
		}

		/**
		 * Swaps in a fresh set instead of clearing, so a set handed out earlier is left as it was.
		 */
		public void clearMsgsList() {
			if (msgsPeerList.size() > 0) {
				msgsPeerList = new HashSet<>();
			}
		}

		public void clearCallsList() {
			if (callsPeerList.size() > 0) {
				callsPeerList = new HashSet<>();
			}
		}
	}


	/**
	 * Wraps the application context, so the getString, getResources and startService calls below
	 * run against it; App.getAppContext must be ready before the first getInstance.
	 */
	public NotificationsStorage() {
		super(App.getAppContext());
		notifHelper = NotifyHelper.getInstance();
	}

	/**
	 * Looked up fresh on each call rather than cached, so it always reflects the current app logic
	 * object.
	 */
	private IConferenceManager getConferenceManager() {
		return App.getManagers().getAppLogic().getConferenceManager();
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void blockChatNotify(String chatOrPeerId) {
		mBlockedChatNotifyIds.add(chatOrPeerId);
	}

	@Override
	public void configureManager() {
	}

	/**
	 * Handles only LOGOUT, PLACE_CALL_CAME_BACK and RECEIVE_CALL_CAME_BACK; every other type is
	 * ignored. The debug branch also dumps the conference state to the log.
	 */
	@Override
	public void createNotify(
			NotifyType type, String title, String message, String tickerText, String category) {
		if (App.getConfig().isDebug) {
			Log.e(TAG, "createNotify. type = " + type + " title = " + title
					+ " text = " + message + " tickerText = " + tickerText);
			getConferenceManager().printConferenceState();
		}

		switch (type) {
			case LOGOUT: {
				// A tap opens the login screen with CLEAR_TOP, closing the activities above it in
				// the task.
				Intent newIntent = new Intent(
						App.getAppContext(),
						App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				logoutNotify = this.notifHelper.createNotification(
						newIntent,
						null,
						getIconId(StatusBarResources.StatusBarResource.WARNING),
						getBigIconId(StatusBarResources.StatusBarResource.WARNING),
						null,
						tickerText,
						title,
						message,
						true,
						true,
						true,
						0,
						0,
						null,
						null,
						null,
						0);
				this.notifHelper.notify(logoutNotify);
				break;
			}
			case PLACE_CALL_CAME_BACK: {
				// Cancels the previous return-to-call notification first, so at most one of this
				// kind is visible.
				clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
				Intent newIntent = new Intent(App.getAppContext(),
						App.getActivity(ActivitySwitcher.ActivityType.CALL));
				// REORDER_TO_FRONT brings an existing call activity forward instead of starting a
				// second one.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				placeCallCameBackNotify = this.notifHelper.createNotification(
						newIntent,
						null,
						getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
						getBigIconId(StatusBarResources.StatusBarResource.WARNING),
						null,
						tickerText,
						title,
						message,
						true,
						false,
						false,
						0,
						0,
						null,
						null,
						null,
						0);
				this.notifHelper.notify(placeCallCameBackNotify);
				break;
			}
			case RECEIVE_CALL_CAME_BACK: {
				// Same pattern as PLACE_CALL_CAME_BACK, tracked in its own field so each can be
				// cleared separately.
				clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
				Intent newIntent = new Intent(App.getAppContext(),
						App.getActivity(ActivitySwitcher.ActivityType.CALL));
				newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				receiveCallCameBackNotify = this.notifHelper.createNotification(
						newIntent,
						null,
						getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
						getBigIconId(StatusBarResources.StatusBarResource.WARNING),
						null,
						tickerText,
						title,
						message,
						true,
						false,
						false,
						0,
						0,
						null,
						null,
						null,
						0);
				this.notifHelper.notify(receiveCallCameBackNotify);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public String getBigContentTitleForMultipleMessages(int notifyMsgCount) {

		if (notifyMsgCount >= 5) {
			return getString(R.string.gcm_messages_title_2, notifyMsgCount);
		} else {
			return getString(R.string.gcm_messages_title_1, notifyMsgCount);
		}

	}

	@Override
	public boolean isChatNotifyBlocked(String peerId) {
		return mBlockedChatNotifyIds.contains(peerId);
	}

	@Override
	public boolean isRunning() {
		return RunningStateChecker.check(this);
	}

	@Override
	public void startManager() {
	}

	@Override
	public void stopAppStateNotify() {
		try {
			final Intent intent = new Intent(CustomIntent.ACTION_START_SERVICE_BACKGROUND);
			intent.setClass(this, AppNotificationService.class);
			startService(intent);
		} catch (RuntimeException e) {
			// ignored
		}
	}

	@Override
	public void stopManager() {
	}

	@Override
	public void unBlockAllChatNotify() {
		mBlockedChatNotifyIds.clear();
	}

	@Override
	public void unBlockChatNotify(String peerId) {
		mBlockedChatNotifyIds.remove(peerId);
	}

	@Override
	public void updateAppStateNotify() {
		final Intent intent = new Intent(CustomIntent.ACTION_START_SERVICE_FOREGROUND);
		intent.setClass(this, AppNotificationService.class);
		startService(intent);
	}

	@Override
	public void updateAutologinFailedNotify() {
	}

	@Override
	public void updateCallHistoryNotify() {
	}

	@Override
	public void updateChatNotify() {
		updateChatNotify(false);
	}

	@Override
	public void updatePeerAddedNotify(HashSet<String> peerIds) {
		if (getConnectionChangesHandler().getLoginState() != AppLoginState.LOGGED_IN) {
			return;
		}
		HashSet<String> peersToShow = new HashSet<>();
		if (addedContactsNotify != null) {
			// The previously shown peer ids live in the holder's tag, which is what lets repeated
			// calls add up. Example: tag {a} plus new {b} gives count 2 and the multi-contact
			// layout.
			HashSet<String> peersAlreadyInList = (HashSet<String>) addedContactsNotify.getTag();
			if (peersAlreadyInList != null) {
				peersToShow.addAll(peersAlreadyInList);
			}
		}
		peersToShow.addAll(peerIds);
		int count = peersToShow.size();
		if (count == 0) {
			clearPeerAddedNotify();
		}
		else {
			ArrayList<String> peerIdsToShow = new ArrayList<>();
			peerIdsToShow.addAll(peersToShow);
			// Taken from the set's iteration order, so with several peers it need not be the peer
			// whose name sorts first.
			String id = peerIdsToShow.get(0);
			List<String> displayNames = new ArrayList<>();
			List<String> inboxLines = new ArrayList<>();
			for (String peerId : peerIdsToShow) {
				// getDisplayName throws IllegalArgumentException for a peer without a name; such a
				// peer is shown by its id.
				String displayName;
				try {
					displayName = getDisplayName(peerId);
				} catch (IllegalArgumentException e) {
					displayName = peerId;
				}
				inboxLines.add(getResources().getString(R.string.added_contact) + " " + displayName);
				displayNames.add(displayName);
			}
			// Sorted so the single-contact text and the comma-joined list come out alphabetically
			// by display name.
			Collections.sort(displayNames);
			String displayName = displayNames.get(0);
			String title;
			String text;
			Bitmap avatar;
			Intent intent;
			StringBuilder message = new StringBuilder();
			// One peer opens that peer's profile and shows the peer's avatar; several open the
			// address book tab of the contact list and show the generic new-contact icon.
			if (count == 1) {
				avatar = getPeerNotifyBigIcon(peerIdsToShow.get(0));
				intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra(CustomIntent.EXTRA_PEER_ID, id);
				title = getString(R.string.one_new_contact_added);
				message.append(getResources().getString(R.string.has_joined_you_in_trueconf, displayName));
			} else {
				intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
				intent.putExtra(getString(R.string.extra_activity_for_open_state), ContactTab.AddressBook.toInt());
				intent.putExtra(getString(R.string.extra_notification_type), NotifyType.NEW_CONTACTS_ADDED.ordinal());
				intent.putExtra(CustomIntent.EXTRA_PEER_ID, id);
				avatar = BitmapFactory.decodeResource(getResources(), getBigIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED));
				title = getString(R.string.added_new_contacts_val2);
				// Joins all names with commas and no space. Example: names [Ann, Bob] give
				// "Ann,Bob" followed by the joined text.
				for (int i = 0; i < count; i++) {
					message.append(displayNames.get(i));
					if (i < count - 1) {
						message.append(",");
					}
				}
				message.append(" ");
				message.append(getString(R.string.joined_you_in_trueconf));
			}
			text = message.toString();

			boolean showVibra;
			boolean playSound;
			// Vibrate mode turns on both vibration and sound, since only silent mode suppresses
			// sound; normal mode gives sound only, silent mode neither.
			int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();
			showVibra = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
			playSound = ringerMode != AudioManager.RINGER_MODE_SILENT;

			// Updating reuses the existing notification id, so the system replaces the row instead
			// of adding one; only this path passes the action bar text color as the LED color,
			// while a first post passes 0.
			if (addedContactsNotify != null) {
				addedContactsNotify.updateNumber(count);
				addedContactsNotify.setTag(peersToShow);
				int ledColor = getResources().getColor(R.color.ActionBarTextColor);
				addedContactsNotify = this.notifHelper.createNotification(
						addedContactsNotify.id,
						intent,
						getNewContactNotifyDeleteIntent(),
						getIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
						getBigIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
						avatar,
						title,
						title,
						text,
						true,
						playSound,
						showVibra,
						ledColor,
						count,
						title,
						inboxLines,
						null, 0
				);
				this.notifHelper.notify(addedContactsNotify);
			} else {
				addedContactsNotify = this.notifHelper.createNotification(
						intent,
						getNewContactNotifyDeleteIntent(),
						getIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
						getBigIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
						avatar,
						title,
						title,
						text,
						true,
						playSound,
						showVibra,
						0,
						count,
						title,
						inboxLines,
						null, 0
				);
				addedContactsNotify.setTag(peersToShow);
				this.notifHelper.notify(addedContactsNotify);
			}
		}

	}

	@Override
	public void updateSentMessagesNotify(List<ChatMessage> messages) {
		// Null or empty input removes the notification instead of posting an empty one.
		if (messages == null || messages.isEmpty()) {
			clearSentMessagesNotify();
			return;
		}

		String title = getString(R.string.messages_were_delivered_to_users) + ":";

		// count unique recipients
		Set<String> uniqueRecipientsIds = new HashSet<>();
		StringBuilder stringBuilder = new StringBuilder();
		List<String> displayNames = new ArrayList<>(); // for inbox notify
		for (ChatMessage message : messages) {
			// Set.add returns false for a repeat, so each recipient is named once, in order of
			// first appearance. Example: messages to a, b, a give two lines, "nameA\nnameB", and
			// recipientsNum 2.
			if (uniqueRecipientsIds.add(message.interlocutor)) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("\n");
				}
				String displayName = App.getManagers().getAppLogic().getJniManager().GetDisplayName(message.interlocutor);
				// Falls back to the raw peer id when the JNI layer returns null or an empty name.
				if (displayName == null || displayName.equals("")) {
					displayName = message.interlocutor;
				}
				stringBuilder.append(displayName);
				displayNames.add(displayName);
			}
		}

		int recipientsNum = displayNames.size();
		String text = stringBuilder.toString();
		Intent intent;
		if (recipientsNum == 1) { // single recipient
			// With one unique recipient, the first message's interlocutor is that recipient, so a
			// tap opens the chat with them; several recipients open the Chats tab.
			String recipientId = messages.get(0).interlocutor;
			intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CHAT));
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(CustomIntent.EXTRA_PEER_ID, recipientId);
		} else { // several recipients
			intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
			intent.putExtra(getString(R.string.extra_activity_for_open_state), ContactTab.Chats.toInt());
		}

		boolean showVibra;
		boolean playSound;
		int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();
		showVibra = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
		playSound = ringerMode != AudioManager.RINGER_MODE_SILENT;
		Uri soundUri = App.getCustomizableLogicHelper().getChatNotificationSound();

		// Reuses the existing id when one is shown, so repeated delivery reports replace one row.
		if (sentMessagesNotify != null) {
			sentMessagesNotify.updateNumber(recipientsNum);
			sentMessagesNotify = this.notifHelper.createNotification(
					sentMessagesNotify.id,
					intent,
					getChatNotifyDeleteIntent(),
					getIconId(StatusBarResources.StatusBarResource.MSG),
					getBigIconId(StatusBarResources.StatusBarResource.MSG),
					null,
					title,
					title,
					text,
					true,
					playSound,
					showVibra,
					soundUri,
					0,
					recipientsNum,
					title,
					displayNames,
					null,
					0
			);
			this.notifHelper.notify(sentMessagesNotify);
		} else {
			sentMessagesNotify = this.notifHelper.createNotification(
					intent,
					getChatNotifyDeleteIntent(),
					getIconId(StatusBarResources.StatusBarResource.MSG),
					getBigIconId(StatusBarResources.StatusBarResource.MSG),
					null,
					title,
					title,
					text,
					true,
					playSound,
					showVibra,
					soundUri,
					0,
					recipientsNum,
					title,
					displayNames,
					null,
					0
			);
			this.notifHelper.notify(sentMessagesNotify);
		}
	}

	@Override
	public void updateChatNotify(final boolean alert) {

		List<ChatMessage> chatMessages = App.getManagers().getData().getChatDbManager().getNotifyMessages(
				MyProfile.getMyId(), NotifyVisibilityType.APP_AND_STATUS_BAR);

		// group conference
		if (getConferenceManager().isConference() && getConferenceManager().isGroupCall()) {
			String conferenceId = App.getManagers().getAppLogic().getJniManager().GetConferenceSID();
			if (!TextUtils.isEmpty(conferenceId)) {
				chatMessages.addAll(App.getManagers().getData().getChatDbManager().getGroupNotifyMessages(
						conferenceId, NotifyVisibilityType.APP_AND_STATUS_BAR));
			}
		}

		filterBlockedChatPeerId(chatMessages);

		int messagesNum = chatMessages.size();

		// Filtering must run before this check, so a list made only of blocked messages clears the
		// notification.
		if (0 == messagesNum){
			clearChatNotify();
			return;
		}
		
		// The order comes from ChatMessage's own ordering; the first element after sorting decides
		// the peer, chat, title, big icon and tap target.
		Collections.sort(chatMessages);

		onNotificationBackStackBehavior = true;

		ArrayList<PeerDescription> peerList = MyProfile.getContacts().getImageOfContacts().getPeerList();
		StringBuilder stringBuilder = new StringBuilder();
		String contactId = chatMessages.get(0).interlocutor;
		String chatId = chatMessages.get(0).chatId;
		String groupChatName = getConferenceManager().getGroupChatName();

		// Called with the first message's peer and chat before the notification is built.
		App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), contactId, chatId, groupChatName);

		String title;
		if (!chatMessages.get(0).isMultiRecipient) {
			PeerDescription peer = MyProfile.getContacts().getPeer(contactId).getOriginPeer();
			if (peer != null) {
				title = peer.getDisplayName();
			} else {
				title = contactId;
			}
		} else {
			title = groupChatName;
		}

		// The first message is cropped to 100 characters and its HTML markup removed, then used in
		// the collapsed title "title : message".
		final String currentMessage = Html.fromHtml(
				FormatHelper.cropText(chatMessages.get(0).message, 100, true)).toString();
		final String current = title + " : " + currentMessage;

		List<String> inboxMessages = new ArrayList<>();
		List<String> displayNames = new ArrayList<>(); // for inbox notify
		// Builds one inbox line per message as "name: message". The builder is emptied after each
		// line, so it is empty again when the summary text is built below.
		for (ChatMessage msg : chatMessages) {
			String displayName;
			if (msg.isMultiRecipient) {
				displayName = groupChatName;
			} else {
				// When the JNI name is null or empty, the contact list is searched by id ignoring
				// case; if nothing matches the name stays as the JNI layer returned it.
				displayName = getJniManager().GetDisplayName(msg.interlocutor);
				if (displayName == null || displayName.isEmpty()) {
					for (PeerDescription peer : peerList) {
						if (peer.getId().equalsIgnoreCase(msg.interlocutor)) {
							displayName = peer.getDisplayName();
							break;
						}
					}
				}
			}
			displayNames.add(displayName);  // for inbox notify
			stringBuilder.append(displayName).append(": ").append(Html.fromHtml(msg.message));
			inboxMessages.add(stringBuilder.toString());
			stringBuilder.delete(0, stringBuilder.length());
		}

		String bigTitle = displayNames.get(0); // first displayName
		// Collects distinct senders: peer ids for one-to-one messages and chat ids for group ones,
		// skipping empty ids. A single message clears the list, which still counts as one user.
		// Example: messages from a, a and group c give {a, c}, so not one user.
		if (messagesNum > 1) {
			Set<String> peers = new HashSet<String>();
			Set<String> chats = new HashSet<String>();
			for (ChatMessage msg : chatMessages) {
				if (msg.isMultiRecipient) {
					if (TextUtils.isEmpty(msg.chatId)) {
						continue;
					}
					chats.add(msg.chatId);
				} else {
					if (TextUtils.isEmpty(msg.interlocutor)) {
						continue;
					}
					peers.add(msg.interlocutor);
				}
			}
			peers.addAll(chats);
			NotificationButtonsChecker.getInstance().addPeersToMsgsList(peers);
		} else {
			NotificationButtonsChecker.getInstance().clearMsgsList();
		}

		// Several senders show "firstName : message" under a count title from
		// getBigContentTitleForMultipleMessages; one sender shows just the message under that
		// sender's name.
		if (!NotificationButtonsChecker.getInstance().areNotificationsFromOneUser(NOTIFICATION_ACTION_TYPE_MESSAGE)) {
			stringBuilder.append(bigTitle).append(" : ").append(currentMessage);
			bigTitle = getBigContentTitleForMultipleMessages(messagesNum);
		} else {
			stringBuilder.append(currentMessage);
		}

		Intent newIntent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CHAT));
		newIntent.putExtra(CustomIntent.EXTRA_NOTIFICATION, true);
		newIntent.putExtra(CustomIntent.EXTRA_PEER_ID, contactId);
		newIntent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);

		final String text = stringBuilder.toString();

		boolean showVibra = false;
		boolean playSound = false;
		int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();
		Uri soundUri = App.getCustomizableLogicHelper().getChatNotificationSound();
		if (alert) {
			showVibra = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
			// Sound plays only when the ringer is not silent and no call is in progress; vibration
			// follows vibrate mode alone.
			playSound = (ringerMode != AudioManager.RINGER_MODE_SILENT) && getConferenceManager().isIdle(); // ignore notification sound if there is call
		}
		Bitmap bigIcon = getPeerNotifyBigIcon(contactId);
		// Updating reuses the id so the system replaces the row; the same id is embedded in the
		// action buttons' intents.
		if (chatNotify != null) {
			chatNotify.updateNumber(messagesNum);
			chatNotify = this.notifHelper.createNotification(
					chatNotify.id,
					newIntent,
					getChatNotifyDeleteIntent(),
					getIconId(StatusBarResources.StatusBarResource.MSG),
					getBigIconId(StatusBarResources.StatusBarResource.MSG),
					bigIcon,
					current,
					bigTitle,
					text,
					false,
					playSound,
					showVibra,
					soundUri,
					0,
					messagesNum,
					bigTitle,
					inboxMessages,
					getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, contactId, chatNotify.id, NOTIFICATION_TYPE_NORMAL),
					setNotificationPriority(isHeadsUp)
			);
			this.notifHelper.notify(chatNotify);
			if (App.getConfig().isDebug) Log.e(TAG, "UPDATE chat notification. title = " + bigTitle + " message = " + text);
		} else { // First Create Notification
			// The id is generated before creation because getActions needs it for the button
			// intents it builds.
			final int i = NotifyHelper.getInstance().generateNotificationId();
			chatNotify = this.notifHelper.createNotification(
					i,
					newIntent,
					getChatNotifyDeleteIntent(),
					getIconId(StatusBarResources.StatusBarResource.MSG),
					getBigIconId(StatusBarResources.StatusBarResource.MSG),
					bigIcon,
					current,
					bigTitle,
					text,
					false,
					playSound,
					showVibra,
					soundUri,
					0,
					messagesNum,
					bigTitle,
					inboxMessages,
					getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, contactId, i, NOTIFICATION_TYPE_NORMAL), setNotificationPriority(isHeadsUp)
			);
			this.notifHelper.notify(chatNotify);
			if (App.getConfig().isDebug) Log.e(TAG, "CREATE chat notification. title = " + bigTitle + " message = " + text);
		}
	}

	/**
	 * Builds the notification's buttons as PendingIntents to the activities from
	 * intentInitializer; the button set depends on the action type and on
	 * NotificationButtonsChecker. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
	 * the new extras.
	 */
	public List<NotificationCompat.Action> getActions(String notificationActionType, String peerId, int notificationId, String notificationType) {
		List<NotificationCompat.Action> actions = new ArrayList<>();

		List<Intent> intents = intentInitializer(notificationType);
		// The two buttons of a notification target the same activity, so they take distinct
		// request codes; with one code the second's extras would replace the first's.
		int requestCode = Numbers.generateRandom(1000, 1200);
		int otherRequestCode;
		do {
			otherRequestCode = Numbers.generateRandom(1000, 1200);
		} while (otherRequestCode == requestCode);

		switch (notificationActionType) {
			case NOTIFICATION_ACTION_TYPE_CALL_BACK:

				// A call-back button is added only when the call notifications come from exactly
				// one peer, labelled "call back" for normal notifications and "call" for push
				// ones; the chat button is always added.
				if (NotificationButtonsChecker.getInstance().areNotificationsFromOneUser(
						NOTIFICATION_ACTION_TYPE_CALL_BACK)) {
					String callDescription = null;
					switch (notificationType) {
						case NOTIFICATION_TYPE_NORMAL:
							callDescription = getResources().getString(R.string.btn_call_back);
							break;
						case NOTIFICATION_TYPE_PUSH:
							callDescription = getResources().getString(R.string.btn_call);
							break;
					}
					actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
							callDescription,
							PendingIntent.getActivity(App.getAppContext(), requestCode, intents.get(0).putExtra(NOTIFICATION_ACTION_TYPE_CALL_BACK, peerId).putExtra(
									EXTRA_NOTIFICATION_ID, notificationId), PendingIntent.FLAG_UPDATE_CURRENT)));
				}
				actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_chat,
						getResources().getString(R.string.btn_chat),
						PendingIntent.getActivity(App.getAppContext(), otherRequestCode, intents.get(1).putExtra(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId).putExtra(
								EXTRA_NOTIFICATION_ID, notificationId), PendingIntent.FLAG_UPDATE_CURRENT)));

				break;
			case NOTIFICATION_ACTION_TYPE_MESSAGE:

				// The reply button is always added; call-back is added only outside a conference
				// and when every message comes from one sender.
				actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_chat,
						getResources().getString(R.string.btn_reply),
						PendingIntent.getActivity(App.getAppContext(), requestCode, intents.get(0).putExtra(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId).putExtra(
								EXTRA_NOTIFICATION_ID, notificationId), PendingIntent.FLAG_UPDATE_CURRENT)));

				if(!getConferenceManager().isConference() && NotificationButtonsChecker.getInstance().areNotificationsFromOneUser(NOTIFICATION_ACTION_TYPE_MESSAGE)) {
					actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
							getResources().getString(R.string.btn_call_back),
							PendingIntent.getActivity(App.getAppContext(), otherRequestCode, intents.get(1).putExtra(NOTIFICATION_ACTION_TYPE_CALL_BACK, peerId).putExtra(
									EXTRA_NOTIFICATION_ID, notificationId), PendingIntent.FLAG_UPDATE_CURRENT)));
				}
				break;
		}

		// Answer and reject buttons are offered only while Call.STATE_CONFERENCE_ROOM_CREATED is
		// false; both carry the same extra key with different values.
		if (notificationActionType.equals(NOTIFICATION_TYPE_INCOMING_CALL)) {
			if (!Call.STATE_CONFERENCE_ROOM_CREATED) {
				actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
						getResources().getString(R.string.btn_answer),
						PendingIntent.getActivity(App.getAppContext(), requestCode,
								intents.get(0).putExtra(NOTIFICATION_TYPE_INCOMING_CALL, ACTION_ANSEWR),
								PendingIntent.FLAG_UPDATE_CURRENT)));

				actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_reject,
						getResources().getString(R.string.btn_reject),
						PendingIntent.getActivity(App.getAppContext(), otherRequestCode,
								intents.get(1).putExtra(NOTIFICATION_TYPE_INCOMING_CALL, ACTION_REJECT),
								PendingIntent.FLAG_UPDATE_CURRENT)));

			}
		}

		if (notificationActionType.equals(NOTIFICAITON_ACTION_APP_STATUS)) {

			// Icon 0 adds the clear button without an icon; its request code is drawn afresh and
			// so may equal requestCode or otherRequestCode.
			actions.add(new NotificationCompat.Action(0,
					getResources().getString(R.string.btn_clear),
					PendingIntent.getActivity(App.getAppContext(), Numbers.generateRandom(1000, 1200),
							intents.get(0).putExtra(NOTIFICATION_TYPE_INCOMING_CALL, ACTION_REJECT),
							PendingIntent.FLAG_UPDATE_CURRENT)));
		}

		return actions;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Bitmap getPeerNotifyBigIcon(String peerId) {
		if (!OsVersionInfo.hasHoneycomb() || (null == peerId) || peerId.isEmpty()) {
			return null;
		}
		final int h = App.getAppContext().getResources().getDimensionPixelSize(
				android.R.dimen.notification_large_icon_height);
		final int w = App.getAppContext().getResources().getDimensionPixelSize(
				android.R.dimen.notification_large_icon_width);

		return DecodeAvatarTask.getAvatarByPeerId(peerId, w, h, true);
	}

	/**
	 * Returns the single instance created the first time SingletonHolder is touched.
	 */
	public static NotificationsStorage getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	/**
	 * Cancels the posted notification by id; null means nothing is shown, so nothing is done.
	 * Callers then null their field so the next update creates a new notification.
	 */
	private void clear(final NotifyHelper.NotifyEventHolder holder) {
		if (null != holder) {
			this.notifHelper.cancelNotification(holder.id);
		}
	}

	/**
	 * Removes blocked messages in place through the iterator, which avoids a
	 * ConcurrentModificationException. Group messages are matched by chat id and the others by
	 * interlocutor.
	 */
	private void filterBlockedChatPeerId(List<ChatMessage> messages) {
		if (mBlockedChatNotifyIds.isEmpty()) {
			return;
		}
		Iterator<ChatMessage> ii = messages.iterator();
		while (ii.hasNext()) {
			ChatMessage message = ii.next();
			if (message.isMultiRecipient) {
				if (mBlockedChatNotifyIds.contains(message.chatId)) {
					ii.remove();
				}
			} else {
				if (mBlockedChatNotifyIds.contains(message.interlocutor)) {
					ii.remove();
				}
			}
		}
	}

	/**
	 * Both icon lookups go through the GUI helper's status bar resources, so each resource key
	 * maps to a small and a big icon.
	 */
	private int getIconId(StatusBarResources.StatusBarResource statusBarResource) {
		return App.getGuiHelper().getStatusBarResources().getIconId(statusBarResource);
	}

	private int getBigIconId(StatusBarResources.StatusBarResource statusBarResource) {
		return App.getGuiHelper().getStatusBarResources().getBigIconId(statusBarResource);
	}

	/**
	 * Intent sent to CleanerService when the user dismisses the chat or sent-messages row.
	 */
	private Intent getChatNotifyDeleteIntent() {
		final Intent intent = new Intent(App.getAppContext(), CleanerService.class);
		intent.setAction(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW);
		return intent;
	}

	/**
	 * Same as the chat delete intent but with the action for the new-contact row.
	 */
	private Intent getNewContactNotifyDeleteIntent() {
		final Intent intent = new Intent(App.getAppContext(), CleanerService.class);
		intent.setAction(CustomIntent.ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW);
		return intent;
	}

	private JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	private IConnectionChangesHandler getConnectionChangesHandler() {
		return App.getManagers().getAppLogic().getConnectionChangesHandler();
	}

	/**
	 * Throws IllegalArgumentException when the JNI name is null or empty, so callers must catch it
	 * or make sure a name exists; updatePeerAddedNotify falls back to the peer id.
	 */
	private String getDisplayName(String peerId) {
		String displayName = getJniManager().GetDisplayName(peerId);
		if (TextUtils.isEmpty(displayName)) {
			throw new IllegalArgumentException("displayName = " + displayName);
		}
		return displayName;
	}

	/**
	 * NOTIFICATION_TYPE_INCOMING_CALL yields two separate Call intents at index 0 and 1, so their
	 * extras do not overwrite each other; NOTIFICATION_TYPE_NORMAL two chat intents the same way;
	 * NOTIFICATION_TYPE_APP_STATUS one. Any other type yields an empty list.
	 */
	private List<Intent> intentInitializer(String notificationTypeIncomingCall) {

		List<Intent> intents = new ArrayList<>();
		switch (notificationTypeIncomingCall) {
			case NOTIFICATION_TYPE_INCOMING_CALL:

				Intent newIntent;
				for (int i = 0; i < 2; i++) {
					newIntent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CALL));
					intents.add(newIntent);

				}
				break;
			case NOTIFICATION_TYPE_NORMAL:
				intents.add(new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CHAT)));
				intents.add(new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CHAT)));
				break;
			case NOTIFICATION_TYPE_APP_STATUS:
				// The online-status notification's clear button, to the screen its tap opens.
				intents.add(new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS)));
				break;
			default:

				break;
		}

		return intents;
	}

	/**
	 * Returns 2 for heads-up and 0 otherwise; the parameter hides the static field of the same
	 * name.
	 */
	public int setNotificationPriority(boolean isHeadsUp) {

		int priority = 0;

		if (isHeadsUp) {
			priority = HEADS_UP_NOTIFICATION_PRIORITY;
		}
		return priority;
	}

	// ----------------------------------------------------------------------------------
	// --- implementation interface method -------------------------------------------
	// ----------------------------------------------------------------------------------

	@Override
	public void clearAll() {
		clearAllCallHistoryNotify();
		clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
		clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
		clearNotify(NotifyType.APP_STATE);
		stopAppStateNotify();
		clearNotify(NotifyType.LOGOUT);
		clearChatNotify();
		clearPeerAddedNotify();
		clearSentMessagesNotify();
	}

	@Override
	public void clearAllCallHistoryNotify() {
		// Only the holder's id is cancelled; the field is then nulled so no stale id is reused.
		clear(callHistoryNotify);
		callHistoryNotify = null;
	}

	@Override
	public void clearAllCameBackNotify() {
		clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
		clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
	}

	@Override
	public void clearChatNotify() {
		clear(chatNotify);
		chatNotify = null;
	}

	@Override
	public void clearNotify(final NotifyType type) {

		NotifyHelper.NotifyEventHolder holder = null;
		switch (type) {
			case PLACE_CALL_CAME_BACK:
				holder = placeCallCameBackNotify;
				placeCallCameBackNotify = null;
				break;
			case RECEIVE_CALL_CAME_BACK:
				holder = receiveCallCameBackNotify;
				receiveCallCameBackNotify = null;
				break;
			case LOGOUT:
				holder = logoutNotify;
				logoutNotify = null;
				break;
			case APP_STATE:
				stopAppStateNotify();
				break;
		}
		clear(holder);
	}

	@Override
	public void clearPeerAddedNotify() {
		clear(addedContactsNotify);
		addedContactsNotify = null;
	}

	@Override
	public void clearSentMessagesNotify() {
		clear(sentMessagesNotify);
		sentMessagesNotify = null;
	}

	public static class SingletonHolder {
		/**
		 * Initialization-on-demand holder: the JVM creates the instance once, when getInstance
		 * first reads this field.
		 */
		public static final NotificationsStorage HOLDER_INSTANCE = new NotificationsStorage();

		private SingletonHolder() {
		}
	}

	/**
	 * createNotify handles three of these and clearNotify four; the rest are ignored by both.
	 */
	public enum NotifyType {
		PLACE_CALL_CAME_BACK,
		RECEIVE_CALL_CAME_BACK,
		CALL_HISTORY,
		LOGOUT,
		REJECTED_CALL_CAME_BACK,
		APP_STATE,
		AUTOLOGIN_FILED,
		NEW_CONTACTS_ADDED
	}
}

/*
 * Receives contact callbacks through IContactCallback and turns them into app state changes and
 * EventBus events. Native data arrives as UTF-8 byte arrays and is converted with FormatHelper
 * before use. Search completion is split between OnSearchFinished and OnPeerDetailsUpdated, which
 * share the isWaitDetails flag. Peer arrivals are batched by one delayed runnable posted on the
 * app handler. Status and peer-list callbacks feed OnStatusChangeSubscription, and failed profile,
 * password and delete requests are shown as toasts.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.EventBanListUpdated;
import com.vc.intent.EventMyPictureUpdated;
import com.vc.intent.EventMyProfileDetailsUpdated;
import com.vc.intent.EventPeerDetailesUpdated;
import com.vc.intent.EventPeerListAfterSearchUpdated;
import com.vc.intent.EventPeerStatusUpdated;
import com.vc.intent.EventPictureUpdated;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.IContactCallback;
import com.vc.model.OnStatusChangeSubscription;
import com.vc.utils.contacts.ContactsManager;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

public class ContactCallback extends ContextWrapper implements IClassRegisterTag, IContactCallback {
	
	private static final String TAG = ContactCallback.class.getSimpleName();
    private static final boolean PRINT_LOG = true;
    /**
     * Debounce window in milliseconds. Each new arrival restarts it, so the notification fires
     * only after 1000 ms pass with no further arrival.
     */
    private static final int PEER_ARRIVED_SPAM_TIMEOUT = 1000; //1s
    /**
     * A single instance is reused so that removeCallbacks can cancel the pending post before it is
     * posted again.
     */
    private final PeerArrivedNotifyRunnable mPeerArrivedNotifyRunnable = new PeerArrivedNotifyRunnable();
    /**
     * Set when a search ends with properties still pending. The next OnPeerDetailsUpdated clears
     * it and completes the search.
     */
    private boolean isWaitDetails;

    public ContactCallback(Context base) {
		super(base);
	}

    /**
     * The search handler is completed only when no properties are awaited. The list-updated event
     * is posted in both cases and carries the flag.
     */
    private void finishSearch(boolean isWaitPropperties) {
        if(!isWaitPropperties){
            MyProfile.getSearchHandler().searchFinished();
        }
         EventBus.getDefault().post(new EventPeerListAfterSearchUpdated(isWaitPropperties));
    }

    @Override
    public void OnBanListUpdated() {
        EventBus.getDefault().post(new EventBanListUpdated());
    }

    @Override
    public void OnExternalContactsUpdate(byte[][] _id_array, byte[][] _alias_array) {
        // The two arrays are parallel: entry i of ids belongs to entry i of aliases. Arrays of
        // different lengths are rejected before anything is stored.
        String[] ids = FormatHelper.fromUTF8Array(_id_array);
        String[] aliases = FormatHelper.fromUTF8Array(_alias_array);
        if (ids.length != aliases.length) {
            throw new IllegalArgumentException("Array length mismatch. id array length = " + ids.length + " alias array length = " + aliases.length);
        }

        TraceHelper.print("ids " + ids.length + " aliases " + aliases.length);
        // PRINT_LOG is part of the loop condition, so when it is false the loop body never runs.
        for (int index = 0; PRINT_LOG && index < ids.length; ++index) {
            Log.i(TAG, "id: " + ids[index] + " alias: " + aliases[index]);
        }

        // Only aliases are kept, and duplicates collapse in the set, so two ids with the same
        // alias give one entry. An empty id or alias at any index throws before the helper is
        // touched.
        HashSet<String> peerAliases = new HashSet<>();
        for (int index = 0; index < ids.length; ++index) {
            String id = ids[index];
            String alias = aliases[index];
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(alias)) {
                throw new IllegalArgumentException("Invalid " + index + " peer id/alias. id = " + id + " alias = " + alias);
            }
            peerAliases.add(alias);
        }
        // The new alias set is stored first, and the send state is reset only after it is in
        // place.
        MyProfile.getSendContactsHelper().setReceivedAliases(peerAliases);
        MyProfile.getSendContactsHelper().resetSendAliasToServerState();
    }

    @Override
    public void OnMyPictureUpdated() {
        Log.w(TAG, "OnMyPictureUpdated");
        EventBus.getDefault().post(new EventMyPictureUpdated());
    }

    @Override
    public void OnMyProfileDetailsUpdated(int _result) {
        if(App.getConfig().isLogJniCallbacks)
            Log.e("OnMyProfileDetailsUpdate", "result = " + _result);

        // Zero means success. Any other result shows a toast and posts no event.
        if (_result == 0) {
            EventBus.getDefault().post(new EventMyProfileDetailsUpdated());
        }else{
            AlertGenerator.showToast(R.string.msg_change_profile_info_filed);
        }

    }

    @Override
    public void OnMyProfilePasswordUpdate(int _result) {
        if(App.getConfig().isLogJniCallbacks)
            Log.e("OnMyProfilePasswordUpdate", "result = " + _result);

        // Zero means success. Both outcomes are reported by toast only.
        if (_result == 0) {
            AlertGenerator.showToast(R.string.msg_change_password_success);
        }else{
            AlertGenerator.showToast(R.string.msg_change_password_filed);
        }
    }

    @Override
    public void OnPeerArrived(byte[] _id, byte[] _display_name, int _cause) {
        String id = FormatHelper.fromUTF8(_id);
        String display_name = FormatHelper.fromUTF8(_display_name);
        TraceHelper.print("id " + id + " DisplayName " + display_name + " cause " + _cause);
        // An empty id is rejected before any batching or phone lookup.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Invalid peer id = " + id);
        }
        // Only a successful arrival of a peer that is not yet a contact is batched. Example:
        // arrivals of a, b and c 300 ms apart each cancel and repost the runnable, so one
        // notification with {a, b, c} fires 1000 ms after c.
        if (_cause == PeerArrivedCause.VSS_OK.toInt()) {
            if (!MyProfile.isContactAdded(id)) {
            	App.getHandler().removeCallbacks(mPeerArrivedNotifyRunnable);
            	// The set is taken out of the reference, extended, and put back. The runnable
            	// swaps in a fresh set when it runs, so ids added later go into the next batch.
            	HashSet<String> set = mPeerArrivedNotifyRunnable.mPeerArrivedSet.getAndSet(null);
            	set.add(id);
            	mPeerArrivedNotifyRunnable.mPeerArrivedSet.set(set);
            	App.getHandler().postDelayed(mPeerArrivedNotifyRunnable, PEER_ARRIVED_SPAM_TIMEOUT);
			}
        } else {
        	if(PRINT_LOG) Log.w(TAG, "OnPeerArrived cause = " + _cause + " id = " + id);
        	// Other non-OK causes, such as the database error code, are only logged.
        	if (_cause == PeerArrivedCause.VSS_USER_EXISTS.toInt()) {
        		EventBus.getDefault().post(new EventPeerStatusUpdated(id));
			}
        }
		// This runs for every cause. If the native lookup returns a first phone that is non-empty,
		// it is added to the device contacts under this id and display name.
		ArrayList<PhoneDescription> list = new ArrayList<PhoneDescription>();
		JniMethods jniMetods = new JniMethods();
		list = jniMetods.GetPhoneList(id, list);
		if (list != null && !list.isEmpty() && !list.get(0).getPhone().equals("")) {
			ContactsManager.addContact(App.getAppContext(), list.get(0).getPhone(), id, display_name);
		}
    }

    @Override
    public void OnPeerDeleted(byte[] _id, int _result) {
        String peerId = FormatHelper.fromUTF8(_id);
        // Zero means the peer was removed, and listeners are told through ContactActions. Any
        // other code shows a toast and logs a warning.
        if (_result == 0) {
            Log.i(TAG, "Contact " + peerId + " is deleted from address book");
            ContactActions.notifyContactRemoved(peerId);
        } else {
            AlertGenerator.showToast(App.getAppContext().getResources().getString(R.string.contact_removing_error));
            Log.w(TAG, "Error " + _result + " while deleting peer " + peerId);
        }
    }

    @Override
    public void OnPeerDetailsUpdated(byte[] _id) {	
        // The details event is posted on every call, before any pending search is completed.
        EventBus.getDefault().post(new EventPeerDetailesUpdated());
        if(isWaitDetails){
            isWaitDetails = false;
            finishSearch(false);
        }
    }

    @Override
	public void OnPeerListUpdated(PeerDescription[] _peers, boolean _beging_update) {
		Log.w(TAG, "OnPeerListUpdated size " + _peers.length + " reset " + _beging_update);
		// Logging stops at a null entry or after the entry at index 10, so at most 11 peers are
		// printed. The loop changes no state.
		for (int i = 0 ; i < _peers.length ; i++) {
			
			PeerDescription peerDesc = _peers[i];
			if (peerDesc == null) {
				Log.e(TAG, "Null PeerDescription");
				break;
			}
			
			Log.w(TAG, peerDesc.getStatus() + " " + peerDesc.getId() + " " + peerDesc.getDisplayName());
			if (i >= 10) {
				Log.w(TAG, "and so on...");
				break;
			}

		}
		TraceHelper.printTraceMethodName();

        // A true flag marks the start of a full update, so the cached contacts are cleared before
        // all contacts are forced to refresh.
        if (_beging_update)
            MyProfile.getContacts().clear();

        OnStatusChangeSubscription.getInstance().forceAllContactsUpdate();
	}

	@Override
	public void OnPhonesEndUpdate(byte[][] _id_array) {
		String[] ids = FormatHelper.fromUTF8Array(_id_array);
		Log.w(TAG, "Update phones for " + ids.length + " peers");
	}

	@Override
	public void OnPictureUpdate(byte[] id) {
        String peer_id = FormatHelper.fromUTF8(id);
			Log.w(TAG, "OnPictureUpdated " + peer_id);
            // If the conversion returns null, no event is posted.
            if(peer_id != null) {
                EventBus.getDefault().post(new EventPictureUpdated(peer_id));
            }
	}

    @Override
    public void OnSearchFinished(byte[] _id, boolean _isWaitPropperties) {
        // Storing the flag lets OnPeerDetailsUpdated finish the search later when properties were
        // still pending.
        isWaitDetails = _isWaitPropperties;
        finishSearch(_isWaitPropperties);
    }

    @Override
	public void OnStatusEndUpdate(byte[][] _id_array, byte[] _status_array, boolean _beging_update) {
		String[] ids = FormatHelper.fromUTF8Array(_id_array);

        int counter = 0;
		// The loop breaks on its eleventh pass, once counter reaches 10.
		for (String id : ids) {
			Log.w(TAG, "Status update for " + id + " = " + _status_array[counter]);
            TrueConfSDK.getInstance().userStatusChanged(id);
			if (counter >= 10) {
				Log.w(TAG, "and so on...");
				break;
			}
			counter++;
		}
		
		// Each id is stored with the status byte at the same index, so the status array must be at
		// least as long as the id array. The cast sign-extends, so byte 0xFF becomes -1.
		for (int i = 0 ; i < ids.length ; i++) {
			OnStatusChangeSubscription.getInstance().put(ids[i], (int) _status_array[i]);
		}
	}

    /**
     * Delivers one batched peer-added notification per debounce window. The constructor is
     * private, so only the enclosing class creates it.
     */
    public static final class PeerArrivedNotifyRunnable implements Runnable {

    	private final AtomicReference<HashSet<String>> mPeerArrivedSet = new AtomicReference<>(new HashSet<String>());
    	
    	private PeerArrivedNotifyRunnable() {
		}

		@Override
		public void run() {
			// Swapping in an empty set hands the collected ids to the storage and starts the next
			// batch. A null value can appear only while OnPeerArrived holds the set, and it is
			// skipped.
			HashSet<String> tmp = mPeerArrivedSet.getAndSet(new HashSet<String>());
			if (tmp != null) {
				App.getManagers().getData().getNotificationsStorage().updatePeerAddedNotify(tmp);
			}
		}

	}

    /**
     * Cause codes that are compared with the native cause argument through toInt.
     */
    public enum PeerArrivedCause {
        VSS_OK(0),
        VSS_USER_EXISTS(0xCD),

        VSS_DB_ERROR(0x44D),

        ;

        private int value;

        private PeerArrivedCause(int value) {
            this.value = value;
        }

        public int toInt() { return value; }
    }

    @Override
    public String getTag() {
        // Fixed identifier returned for IClassRegisterTag.
        return "com.trueconf.videochat.VSJActivityContactsManager";
    }

}

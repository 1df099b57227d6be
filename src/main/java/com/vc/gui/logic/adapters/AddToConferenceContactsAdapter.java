/*
 * A ListView adapter over ContactAbRow rows made from contacts. updateContacts fetches
 * PeerDescriptions using the current conference interlocutor ids and the ONLINE status, sorts
 * them, drops the user's own id, and replaces the rows. It then calls notifyDataSetInvalidated
 * when the row count or any position's view type changed, and notifyDataSetChanged otherwise.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.interfaces.ContactRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddToConferenceContactsAdapter  extends BaseAdapter {
	
	/**
	 * The final list is cleared and refilled in place instead of being replaced.
	 */
	private final List<ContactRow> rows = new ArrayList<>();
	
	private LayoutInflater mInflater;

	public AddToConferenceContactsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public static List<PeerDescription> getAvailableNotInConferenceList() {
		// The interlocutor ids and the ONLINE status code are passed to getImageOfContacts, whose
		// peer list is returned.
		ArrayList<String> ids = MyProfile.getConferenceInterlocutors().getIdList();

		return MyProfile.getContacts().getImageOfContacts(ids, PeerStatus.ONLINE.toInt()).getPeerList();
	}

	/**
	 * Returns true when sizes differ or any position's view type differs. For example, old types
	 * [0,0] against new types [0,1] return true, and [0,1] against [0,1] return false.
	 */
	private boolean isNeedInvalidateList(List<ContactRow> oldList, List<ContactRow> newList) {
		if (oldList.size() == newList.size()) {
			for (int i = 0; i < oldList.size(); i++) {
				if (oldList.get(i).getViewType() != newList.get(i).getViewType()) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires this to be greater than every value getItemViewType can return.
		return 15;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).getViewType();
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return null;
	}

	public void updateContacts() {
		List<PeerDescription> contactImage = AddToConferenceContactsAdapter.getAvailableNotInConferenceList();
		Collections.sort(contactImage);

		final List<ContactRow> incomingRows = new ArrayList<>();
		String me = MyProfile.getMyId();
		for (PeerDescription descr : contactImage) {
			// Do not add PeerEntry for OWN ID to contact list!
			if (!descr.getId().equalsIgnoreCase(me)) {
				incomingRows.add(new ContactAbRow(descr, "", ""));
			}
		}

		// The old and new rows must be compared before rows is cleared, because the comparison
		// reads both lists.
		boolean invalidate = isNeedInvalidateList(rows, incomingRows);
		rows.clear();
		rows.addAll(incomingRows);
		
		if (invalidate) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}

}

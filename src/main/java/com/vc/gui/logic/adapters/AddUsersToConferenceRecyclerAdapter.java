/*
 * A RecyclerView adapter listing online contacts for adding to a conference, plus the set of ids
 * already selected. updateContacts rebuilds rows, mMap (peer id to row index) and selected (ids
 * currently in the conference) together, so the three stay consistent. Status updates either
 * remove one row through mMap or trigger a full rebuild. setItemClickBehavior must be called
 * before any bind. It picks one of two listeners: a small-screen listener that sends an invite, or
 * a full-screen listener that toggles selection. Both ignore a repeat tap within 500 ms on the
 * same item.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.PeerStatus;
import com.vc.gui.logic.listview.AddUserViewHolder;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.utils.contacts.ContactsManager;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddUsersToConferenceRecyclerAdapter extends RecyclerView.Adapter {

	@SuppressWarnings("unused")
	private static final String TAG = AddUsersToConferenceRecyclerAdapter.class.getSimpleName();

	private RecyclerView mRecyclerView;
	private final List<ContactRow> rows = new ArrayList<>();
	private OnRecyclerViewItemClickListener mItemClickListener;
	private long lastPeerClickTime;
	private Object lastTag;
	/**
	 * Starts at -1 so the first full-screen click never matches a real position.
	 */
	private int lastPosition = -1;
	/**
	 * The only two values setItemClickBehavior accepts. Any other value leaves the current
	 * listener unchanged.
	 */
	public static final int FULL_SCREEN_CLICK_BEHAVIOR = 1;
	public static final int SMALL_SCREEN_CLICK_BEHAVIOR = 2;
	private Map<String, Integer> mMap;

	/**
	 * Returns the live list, so changes made through it affect highlighting on the next bind.
	 */
	public List<String> getSelected() {
		return selected;
	}

	private final OnRecyclerViewItemClickListener onSmallScreenItemClickListener = new OnRecyclerViewItemClickListener() {
		@Override
		public void onItemClicked(View view, int position, long id) {
			Object tag = view.getTag();
			// Prevent double click
			if (tag == null) {
				return;
			}
			long currentTime = System.currentTimeMillis();
			// A click counts if more than 500 ms have passed or the tag differs from the last one.
			// The time and tag are saved even for ignored clicks.
			boolean allowClick = currentTime - lastPeerClickTime > 500L || !lastTag.equals(tag);
			if (allowClick) {
				if (tag instanceof ContactHolder) {
					ContactHolder holder = (ContactHolder) tag;
					// Only holders reporting view type 0 send an invite.
					if (holder.getViewType() == 0) {
						App.getManagers().getAppLogic().getJniManager().InvitePeer(holder.getContactId());
						
					}
				}
			}
			lastTag = tag;
			lastPeerClickTime = currentTime;
		}

		@Override
		public boolean onItemLongClicked(View view, int position, long id) {
			return true;
		}
	};
	private List<String> selected = new ArrayList<>();

	/**
	 * A status other than ONLINE removes the peer's row and shifts every higher index down by one.
	 * For example, with {a:0, b:1, c:2}, b going offline removes row 1 and c becomes 1. An ONLINE
	 * status rebuilds the whole list.
	 */
	private void updateStatus(String peerId, int status) {
		if (status != PeerStatus.ONLINE.toInt()) {
			if (mMap.size() > 0) {
				Integer mapped = mMap.get(peerId);
				int index = mapped == null ? -1 : mapped;
				// A peer with no mapped index gets -1 and is ignored, as is an index past the
				// current row count.
				if (index >= 0 && index < getItemCount()) {
					rows.remove(index);
					notifyItemRemoved(index);
					mMap.remove(peerId);
					for (Map.Entry<String, Integer> entry : mMap.entrySet()) {
						if (entry.getValue() > index) {
							entry.setValue(entry.getValue() - 1);
						}
					}
				}
			}
		}
		else {
			updateContacts();
		}
	}
	
	public String getContactId(int position) {
		ContactRow peer = rows.get(position);
		return peer.getPeerDesc().getId();
	}

	public void updateStatuses(HashMap<String, Integer> statuses) {
		for (Map.Entry<String, Integer> value: statuses.entrySet()) {
			updateStatus(value.getKey(), value.getValue());
		}
	}

	public void setItemClickBehavior(int behavior) {
		switch (behavior) {
			case FULL_SCREEN_CLICK_BEHAVIOR:
				mItemClickListener = onFullScreenItemClickListener;
				break;
			case SMALL_SCREEN_CLICK_BEHAVIOR:
				mItemClickListener = onSmallScreenItemClickListener;
				break;
		}
	}

	private final OnRecyclerViewItemClickListener onFullScreenItemClickListener = new OnRecyclerViewItemClickListener() {
		@Override
		public void onItemClicked(View view, int position, long id) {

			long currentTime = System.currentTimeMillis();
			// A tap is ignored only if it comes within 500 ms and hits the same position. Ignored
			// taps still reset the timer, so rapid repeated taps keep being ignored.
			boolean allowClick = currentTime - lastPeerClickTime > 500L || lastPosition != position;
			if (!allowClick) {
				lastPosition = position;
				lastPeerClickTime = currentTime;
				return;
			}

			// An unselected holder is added as a conference interlocutor and highlighted.
			// Otherwise the interlocutor is removed and the item unhighlighted.
			if (view.getTag() instanceof  AddUserViewHolder
					&& !selected.contains(((AddUserViewHolder) view.getTag()).getContactId())) {
				MyProfile.getContacts().addConferenceInterlocutor(getContactId(position));
				selected.add(((AddUserViewHolder) view.getTag()).getContactId());
				((AddUserViewHolder) view.getTag()).hightLightItem();
			}
			else {
				MyProfile.getContacts().removeConferenceInterlocutor(getContactId(position));
				selected.remove(((AddUserViewHolder) view.getTag()).getContactId());
				((AddUserViewHolder) view.getTag()).unHightLightItem();
			}
			lastPosition = position;
			lastPeerClickTime = currentTime;
		}

		@Override
		public boolean onItemLongClicked(View view, int position, long id) {
			return true;
		}
	};

	public AddUsersToConferenceRecyclerAdapter() {
		// The map must exist before updateContacts runs, because updateContacts clears it.
		mMap = new HashMap<>();
		updateContacts();
	}

	public static List<PeerDescription> getAvailableInConferenceList() {
		// The ids returned by updateConferenceInterlocutors are filtered to ONLINE contacts.
		List<String> peerList = MyProfile.getContacts().updateConferenceInterlocutors(); // get contact who currently in conference

		return MyProfile.getContacts().getImageOfContactsIn(peerList, PeerStatus.ONLINE.toInt()).getPeerList();
	}

	@Override
	public AddUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tc_contact_ab, parent, false);
		AddUserViewHolder holder = new AddUserViewHolder(v);
		return holder;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		this.mRecyclerView = recyclerView;
		super.onAttachedToRecyclerView(recyclerView);
	}

	public void onBindViewHolder(AddUserViewHolder holder, int position) {
		if (mItemClickListener == null) {
			// Binding fails until setItemClickBehavior has chosen a listener.
			throw new IllegalArgumentException("At first You must invoke  setItemClickListener()");
		}
		holder.initView(rows.get(position).getPeerDesc().getId(), mItemClickListener);
		// Highlighting is set on every bind, so recycled holders do not keep another row's
		// highlight.
		if (selected.contains(holder.getContactId())) {
			holder.hightLightItem();
		}
		else {
			holder.unHightLightItem();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always creates an AddUserViewHolder.
		onBindViewHolder((AddUserViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	public void updateContacts() {
		List<PeerDescription> contactImage = ContactsManager.getAvailableOnline();
		Collections.sort(contactImage);
			
		final List<ContactRow> incomingRows = new ArrayList<>();
		String me = MyProfile.getMyId();
		mMap.clear();
		int i = 0;
		for (PeerDescription descr : contactImage) {
			// Do not add PeerEntry for OWN ID to contact list!
			if (!descr.getId().equalsIgnoreCase(me)) {
				incomingRows.add(new ContactAbRow(descr, "", ""));
				// i only advances for added rows, so each mapped index equals the row's position
				// in rows.
				mMap.put(descr.getId(), i++);
			}
		}
		List<PeerDescription> inConference = getAvailableInConferenceList();
		// The selection is rebuilt from the current conference, which drops any local toggles made
		// since the last rebuild.
		selected.clear();
		for (int j = 0; j < inConference.size(); j++) {
			selected.add(inConference.get(j).getId());
		}
		rows.clear();
		rows.addAll(incomingRows);
		notifyDataSetChanged();
	}
	
}

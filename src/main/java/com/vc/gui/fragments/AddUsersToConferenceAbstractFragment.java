/*
 * Shows a vertical RecyclerView of contacts backed by AddUsersToConferenceRecyclerAdapter. It
 * pushes status updates from EventBus into that adapter. onCreateView inflates the layout and
 * hands it to setupUI, which subclasses override to adjust layout before or after the base setup.
 * The fragment is subscribed only between onResume and onPause, so status events posted while it
 * is paused are not delivered.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.gui.logic.adapters.AddUsersToConferenceRecyclerAdapter;
import com.vc.gui.logic.listview.ListItemDecoration;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.videochat.R;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class AddUsersToConferenceAbstractFragment extends Fragment {
    private LinearLayoutManager mLinearLayoutManager;
    private AddUsersToConferenceRecyclerAdapter mAdapter;
    protected RecyclerView mContactList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tc_fragment_add_contacts_to_conference, container, false);
        setupUI(rootView);
        return rootView;
    }

    /**
     * Reached through the EventBus registration. Events that arrive before setupUI has created
     * the adapter, or with a null result, are ignored.
     */
    public void onEventMainThread(EventEndStatusUpdate event) {
        HashMap<String, Integer> updatedStatuses = event.getResult();
        if (mAdapter != null && updatedStatuses != null) {
            mAdapter.updateStatuses(updatedStatuses);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume adds exactly one subscription.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the adapter first so the getters below and later events see it. Subclasses must call
     * this to get a working list.
     */
    public void setupUI(View contentView) {
        mAdapter = new AddUsersToConferenceRecyclerAdapter();

        mContactList = contentView.findViewById(R.id.lv_chat_contacts);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        getContactList().setLayoutManager(getLinearLayoutManager());
        // Separates rows with the tc_item_divider drawable.
        getContactList().addItemDecoration(new ListItemDecoration(
                getResources().getDrawable(R.drawable.tc_item_divider)));
        getContactList().setAdapter(getAdapter());
    }

    public AddUsersToConferenceRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getContactList() {
        return mContactList;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }
}

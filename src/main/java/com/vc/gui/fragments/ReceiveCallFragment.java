/*
 * Builds the incoming-call panel with the peer name read once from the conference manager when the
 * view is made; answer and reject call that same manager directly rather than going through the
 * SDK facade.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.interfaces.IConferenceManager;
import com.vc.videochat.R;

/** The SDK's own incoming-call panel: who calls, with answer and reject. */
public class ReceiveCallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IConferenceManager conference = App.getManagers().getAppLogic().getConferenceManager();
        View view = inflater.inflate(R.layout.tc_fragment_receive_call, container, false);
        ((TextView) view.findViewById(R.id.tc_peer_name)).setText(conference.getInterlocutorName());
        // The lambda keeps the manager fetched when the view was made, so each click acts on that
        // same manager.
        view.findViewById(R.id.tc_btn_answer).setOnClickListener(v -> conference.acceptCall());
        // Reject ends the call with finishCall; the Call screen then reacts to the resulting state
        // change or event.
        view.findViewById(R.id.tc_btn_reject).setOnClickListener(v -> conference.finishCall());
        return view;
    }
}

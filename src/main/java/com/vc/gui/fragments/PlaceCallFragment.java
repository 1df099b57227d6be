/*
 * Builds the outgoing-call panel from the conference manager's current peer name, which is read
 * once when the view is made and not refreshed later; the cancel button ends the call through the
 * SDK.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.videochat.R;

/** The SDK's own outgoing-call panel: whom the call goes to, and a button that cancels it. */
public class PlaceCallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.tc_fragment_place_call, container, false);
        ((TextView) view.findViewById(R.id.tc_peer_name))
                .setText(App.getManagers().getAppLogic().getConferenceManager().getInterlocutorName());
        // Hangs up through the SDK; the hosting Call screen then closes when the matching event
        // arrives.
        view.findViewById(R.id.tc_btn_cancel).setOnClickListener(v -> TrueConfSDK.getInstance().hangup());
        return view;
    }
}

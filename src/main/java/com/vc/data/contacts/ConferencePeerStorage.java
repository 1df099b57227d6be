package com.vc.data.contacts;

import com.vc.app.App;

import java.util.ArrayList;

/** The participants of the current conference, as the engine last listed them. */
public class ConferencePeerStorage {
    private ArrayList<PeerConference> peers = new ArrayList<>();

    /** Asks the engine for the conference's participants. */
    public synchronized void update() {
        ArrayList<PeerConference> fresh = new ArrayList<>();
        App.getManagers().getAppLogic().getJniManager().UpdateConferencePeerList(fresh);
        peers = fresh;
    }

    public synchronized ArrayList<String> getIdList() {
        ArrayList<String> ids = new ArrayList<>(peers.size());
        for (PeerConference peer : peers) {
            ids.add(peer.getPeerId());
        }
        return ids;
    }
}

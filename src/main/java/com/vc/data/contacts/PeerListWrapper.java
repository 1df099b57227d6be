package com.vc.data.contacts;

import java.util.ArrayList;

/** A snapshot of peer descriptions (copies, see PeerStorage.getImageOfContacts). */
public class PeerListWrapper {
    private final ArrayList<PeerDescription> peerList;

    public PeerListWrapper(ArrayList<PeerDescription> peerList) {
        this.peerList = peerList;
    }

    public ArrayList<PeerDescription> getPeerList() {
        return peerList;
    }
}

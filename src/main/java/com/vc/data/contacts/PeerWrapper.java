/*
 * Holds one PeerDescription, which is a clone or null when PeerStorage.getPeer found no match.
 */
package com.vc.data.contacts;

public class PeerWrapper {
    private final PeerDescription mPeer;

    public PeerWrapper(final PeerDescription peer){
        this.mPeer = peer;
    }

    public PeerDescription getOriginPeer(){
        return this.mPeer;
    }

}

/*
 * Contact callbacks the native side invokes when the contact list, peers' details, statuses and
 * pictures, or the user's own profile and picture change. Bulk updates pass their ids as arrays of
 * byte arrays.
 */
package com.vc.jnilib.convention;

import com.vc.data.contacts.PeerDescription;

/** Methods the native side calls on the callback object registered under its tag. */
public interface IContactCallback {
    void OnBanListUpdated();
    void OnExternalContactsUpdate(byte[][] _id_array, byte[][] _alias_array);
    void OnMyPictureUpdated();
    void OnMyProfileDetailsUpdated(int _result);
    void OnMyProfilePasswordUpdate(int _result);
    void OnPeerArrived(byte[] _id, byte[] _display_name, int _cause);
    void OnPeerDeleted(byte[] _id, int _result);
    void OnPeerDetailsUpdated(byte[] _id);
    /**
     * Peers arrive as PeerDescription objects, unlike the byte-array ids the other methods
     * receive.
     */
    void OnPeerListUpdated(PeerDescription[] _peers, boolean _beging_update);
    void OnPhonesEndUpdate(byte[][] _id_array);
    void OnPictureUpdate(byte[] id);
    void OnSearchFinished(byte[] _id, boolean _isWaitPropperties);
    void OnStatusEndUpdate(byte[][] _id_array, byte[] _status_array, boolean _beging_update);
}

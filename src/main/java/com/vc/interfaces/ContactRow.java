package com.vc.interfaces;

import com.vc.data.contacts.PeerDescription;

/** A row of a contact list. */
public interface ContactRow {
    PeerDescription getPeerDesc();
    boolean getShowMenuFlag();
    int getViewType();
    void setShowMenuFlag(boolean isShowMenu);
}

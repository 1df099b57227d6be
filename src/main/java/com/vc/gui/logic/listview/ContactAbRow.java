/*
 * Holds one contact entry for a list adapter: the peer description, an optional text target and
 * replacement pair, and a mutable flag saying whether the row's menu is shown.
 */
package com.vc.gui.logic.listview;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ContactRow;

public class ContactAbRow implements ContactRow {
	private final String mTextTarget;
	private final String mTextReplacement;
	private final PeerDescription mPeer;
	public boolean isShowMenu;

	public ContactAbRow(final PeerDescription peerDescription) {
		mPeer = peerDescription;
		// The single-argument form uses empty strings, not null, for the text pair, and every row
		// starts with its menu hidden.
		mTextTarget = "";
		mTextReplacement = "";
		isShowMenu = false;
	}

	public String getPeerId(){
		return mPeer.getId();
	}

	public ContactAbRow(final PeerDescription peerDescription, final String textTarget, final String textReplacement) {
		mPeer = peerDescription;
		mTextTarget = textTarget;
		mTextReplacement = textReplacement;
		isShowMenu = false;
	}

	@Override
	public PeerDescription getPeerDesc() {
		return mPeer;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public boolean getShowMenuFlag() {
		return isShowMenu;
	}

	@Override
	public void setShowMenuFlag(boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}
}

/*
 * Maps numeric user status codes to Android string and drawable resource ids for contact lists.
 * Each int status is first turned into a UserStatus through UserStatus.getType and then matched in
 * a switch. BUSY, PUBLIC and VIP_PUBLIC share one result, and INVALID shares its result with the
 * default branch. The class holds no state, so calls may come in any order.
 */
package com.vc.gui.logic;

import com.vc.data.enums.UserStatus;
import com.vc.interfaces.ContactResources;
import com.vc.videochat.R;

public class ContactResourcesHelper implements ContactResources {
	
    @Override
    public int getStatusColor(int status, boolean inAddressBookAndVisible) {
        return R.color.Purple; // all text color is purple
    }

    @Override
    public int getStatusDescriptionResId(int status) {
        // Any type without its own case, like INVALID, falls to the default and gets the offline
        // text.
        switch (UserStatus.getType(status)) {
        case INVALID:
            return R.string.profile_status_offline;
        case ONLINE:
            return R.string.profile_status_online;
        case BUSY:
        case PUBLIC:
        case VIP_PUBLIC:
            return R.string.profile_status_in_conference;
        case MULTIHOST:
            return R.string.profile_status_conference_holder;
        default:
            return R.string.profile_status_offline;
        }
    }

    @Override
    public int getStatusResId(int status) {
        return getStatusResId(UserStatus.getType(status));
    }

    @Override
    public int getStatusResId(int status, boolean inAddressBookAndVisible) {
        // When the contact is not in the address book or not visible, the status is ignored and
        // the not-in-address-book icon is returned.
        return inAddressBookAndVisible ? getStatusResId(status) : getNotInAbResId();
    }

    /**
     * This overload takes the enum directly, so callers that already hold a UserStatus skip the
     * conversion.
     */
    public int getStatusResId(UserStatus status) {
        switch (status) {
        case INVALID:
            return R.drawable.tc_ic_status_offline;
        case ONLINE:
            return R.drawable.tc_ic_status_online;
        case BUSY:
        case PUBLIC:
        case VIP_PUBLIC:
            return R.drawable.tc_ic_status_busy;
        case MULTIHOST:
            return R.drawable.tc_ic_status_headingconf;
        default:
            return R.drawable.tc_ic_status_offline;
        }
    }

    @Override
    public int getGroupChatStatusResId(boolean chattingGroup) {
        // The flag is ignored, so every group chat gets the same avatar.
        return R.drawable.tc_avatar_groupchat_list;
    }

    @Override
    public int getNotInAbResId() {
        return R.drawable.tc_ic_status_not_in_ab;
    }

	@Override
	public int getOwnAvatarStubResId(int status) {
    	// Returns 0 for every status, which Android treats as no resource.
    	return 0;
	}

	@Override
	public int getOwnStatusResId(int status) {
    	return 0;
	}

   
	
}

/*
 * Decodes the engine's rights mask into four booleans, one per bit from the lowest up. For
 * example, a mask of 9 (binary 1001) sets call and startMulticonference and clears the other two.
 * Bits above the fourth are ignored.
 */
package com.vc.model;

import com.vc.app.App;

/** What the server lets the signed-in user do (the engine's rights mask, GetRights). */
public class ClientRights {
    public static final int RIGHT_CALL = 1;
    public static final int RIGHT_ADD_OR_DELETE_CONTACTS = 1 << 1;
    public static final int RIGHT_CALL_TO_MOBILE_NUMBERS = 1 << 2;
    public static final int RIGHT_START_MULTICONFERENCE = 1 << 3;

    public final boolean call;
    public final boolean addOrDeleteContacts;
    public final boolean callToMobileNumbers;
    public final boolean startMulticonference;

    private ClientRights(int rights) {
        call = (rights & RIGHT_CALL) != 0;
        addOrDeleteContacts = (rights & RIGHT_ADD_OR_DELETE_CONTACTS) != 0;
        callToMobileNumbers = (rights & RIGHT_CALL_TO_MOBILE_NUMBERS) != 0;
        startMulticonference = (rights & RIGHT_START_MULTICONFERENCE) != 0;
    }

    /**
     * Asks the engine anew on each call, so a held object does not follow later rights changes;
     * call again after an update.
     */
    public static ClientRights currentRights() {
        return new ClientRights(App.getManagers().getAppLogic().getJniManager().GetRights());
    }
}

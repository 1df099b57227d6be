package com.vc.model;

import java.util.HashSet;
import java.util.Set;

/** The phone contacts' aliases the server already has, so that only new ones are sent. */
public class SendContactsHelper {
    private final Set<String> receivedAliases = new HashSet<>();

    public synchronized void setReceivedAliases(Set<String> aliases) {
        receivedAliases.clear();
        receivedAliases.addAll(aliases);
    }

    /** The server's list changed: the phone's contacts are to be sent again (none are sent in this build). */
    public void resetSendAliasToServerState() {
    }
}

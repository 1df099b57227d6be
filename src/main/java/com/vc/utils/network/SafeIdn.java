package com.vc.utils.network;

import java.net.IDN;

/** Host names in their ASCII (IDN) form. */
public final class SafeIdn {
    private SafeIdn() {
    }

    /** The ASCII form, or the text as it is where it is no valid name. */
    public static String toASCII(String host) {
        try {
            return IDN.toASCII(host, IDN.ALLOW_UNASSIGNED);
        } catch (IllegalArgumentException e) {
            return host;
        }
    }
}

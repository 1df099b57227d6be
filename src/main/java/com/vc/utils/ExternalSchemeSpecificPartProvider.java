package com.vc.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Packs a login (and a conference to join) into the scheme-specific part that
 * ExternalSchemeHelperService parses: the id first, then key=value pairs joined by '&'.
 */
public final class ExternalSchemeSpecificPartProvider {
    private ExternalSchemeSpecificPartProvider() {
    }

    public static String provide(String confId, String login, String password, String host, String confPassword,
                                 boolean rememberPassword, boolean ssoLogin, boolean autologin, boolean rememberMe,
                                 boolean confNeedPassword) {
        StringBuilder part = new StringBuilder(TextUtils.isEmpty(confId) ? "" : confId);
        append(part, "h", host);
        append(part, "login", login);
        append(part, "password", password);
        append(part, "encrypt", "0");
        append(part, "templogin", rememberPassword || rememberMe ? "0" : "1");
        if (!autologin) {
            append(part, "force", "1");
        }
        if (!TextUtils.isEmpty(confId)) {
            append(part, "conftype", "multi");
        }
        if (confNeedPassword) {
            append(part, "confpassword", confPassword);
        }
        if (ssoLogin) {
            append(part, "sso", "1");
        }
        return part.toString();
    }

    private static void append(StringBuilder part, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            part.append(part.length() == 0 ? "" : "&").append(key).append('=').append(Uri.encode(value));
        }
    }
}

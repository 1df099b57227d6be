package com.vc.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.vc.service.ExternalSchemeHelperService;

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
        append(part, ExternalSchemeHelperService.COMMAND_HOST, host);
        append(part, ExternalSchemeHelperService.COMMAND_LOGIN, login);
        append(part, ExternalSchemeHelperService.COMMAND_PASSWORD, password);
        append(part, ExternalSchemeHelperService.COMMAND_ENCRYPT, "0");
        append(part, ExternalSchemeHelperService.COMMAND_TEMPLOGIN, rememberPassword || rememberMe ? "0" : "1");
        if (!autologin) {
            append(part, ExternalSchemeHelperService.COMMAND_FORCE, "1");
        }
        if (!TextUtils.isEmpty(confId)) {
            append(part, ExternalSchemeHelperService.COMMAND_CONFERENCE, ExternalSchemeHelperService.COMMAND_CONFERENCE_MULTI);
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

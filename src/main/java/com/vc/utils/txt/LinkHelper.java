package com.vc.utils.txt;

import android.util.Patterns;

/** Link helpers. */
public final class LinkHelper {
    private LinkHelper() {
    }

    /** A plain web address (http or https). */
    public static boolean isValidWebUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("//"))
                && Patterns.WEB_URL.matcher(text.startsWith("//") ? "http:" + text : text).matches();
    }
}

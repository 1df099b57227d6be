package com.vc.utils;

import java.util.regex.Pattern;

/** Regular expression helpers. */
public final class RegexHelper {
    private RegexHelper() {
    }

    /** Whether the whole text matches; null never does. */
    public static boolean isMatches(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }
}

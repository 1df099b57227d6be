package com.vc.utils.txt;

import java.nio.charset.StandardCharsets;

/** Text helpers: strings cross to the native side as UTF-8 byte arrays. */
public final class FormatHelper {
    private FormatHelper() {
    }

    public static byte[] toUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromUTF8(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[][] toUTF8Array(String[] texts) {
        if (texts == null) {
            return null;
        }
        byte[][] out = new byte[texts.length][];
        for (int i = 0; i < texts.length; i++) {
            out[i] = toUTF8(texts[i]);
        }
        return out;
    }

    public static String[] fromUTF8Array(byte[][] bytes) {
        if (bytes == null) {
            return null;
        }
        String[] out = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = fromUTF8(bytes[i]);
        }
        return out;
    }

    /** The number in text, or otherwise when it is none. */
    public static int parseIntSafe(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The text cut to at most maxLength characters, ending with an ellipsis when cut and asked. */
    public static String cropText(String text, int maxLength, boolean ellipsis) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + (ellipsis ? "\u2026" : "");
    }
}

/*
 * Immutable file preview: image bytes stored as given, pixel width and height, and a MIME type
 * that the second constructor decodes from UTF-8 and getMimeTypeUTF8 re-encodes.
 */
package com.vc.jnilib.data;

import com.vc.utils.txt.FormatHelper;

public class FilePreviewJni {

    public FilePreviewJni(byte[] img, int w, int h, String mt) {
        image = img; width = w; height = h; mime_type = mt;
    }

    public FilePreviewJni(byte[] img, int w, int h, byte[] mimeType8) {
        image = img; width = w; height = h; mime_type = FormatHelper.fromUTF8(mimeType8);
    }

    public byte[] getMimeTypeUTF8() {
        return FormatHelper.toUTF8(mime_type);
    }

    public final byte[] image;
    public final int width, height;
    public final String mime_type;
}

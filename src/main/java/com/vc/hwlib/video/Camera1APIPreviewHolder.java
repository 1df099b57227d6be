package com.vc.hwlib.video;

import com.vc.data.struct.Triple;

/** Where the camera's preview goes: a surface (T), its size, and the view that shows it. */
public class Camera1APIPreviewHolder<T> {
    private volatile Triple<T, VideoSize, ?> texture;

    /** A new surface, or null when it is gone. */
    public void setTexture(Triple<T, VideoSize, ?> texture) {
        this.texture = texture;
    }

    /** The surface the preview goes to, or null while there is none. */
    public T getPreviewTexture() {
        Triple<T, VideoSize, ?> current = texture;
        return current == null ? null : current.first;
    }

    /** Takes the new size; true when it differs from the one held. */
    public boolean updateSize(VideoSize size) {
        Triple<T, VideoSize, ?> current = texture;
        if (current == null || size.equals(current.second)) {
            return false;
        }
        texture = Triple.create(current.first, size, current.third);
        return true;
    }
}

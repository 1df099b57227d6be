package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventCentrateImage {
    private final int x;
    private final int y;

    public EventCentrateImage(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

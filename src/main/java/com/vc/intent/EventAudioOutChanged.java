package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventAudioOutChanged {
    private final int oldStream;
    private final int newStream;

    public EventAudioOutChanged(int oldStream, int newStream) {
        this.oldStream = oldStream;
        this.newStream = newStream;
    }
}

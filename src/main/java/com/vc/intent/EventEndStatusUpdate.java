/*
 * Carries a map of string keys to integers; the getter returns the very map passed in, not a copy.
 */
package com.vc.intent;

import java.util.HashMap;

/** Posted on the SDK's event bus. */
public class EventEndStatusUpdate {
    private final HashMap<String, Integer> result;

    public EventEndStatusUpdate(HashMap<String, Integer> result) {
        this.result = result;
    }

    public HashMap<String, Integer> getResult() {
        return result;
    }
}

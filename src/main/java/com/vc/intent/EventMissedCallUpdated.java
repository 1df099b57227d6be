package com.vc.intent;

/** Posted (sticky) on the SDK's event bus when a call was missed. */
public class EventMissedCallUpdated {
    private String missedCallFrom;

    public void setMissedCallFrom(String missedCallFrom) {
        this.missedCallFrom = missedCallFrom;
    }
}

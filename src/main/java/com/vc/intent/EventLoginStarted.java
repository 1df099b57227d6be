package com.vc.intent;

/** Posted on the SDK's event bus; carries no data. */
public class EventLoginStarted {
}

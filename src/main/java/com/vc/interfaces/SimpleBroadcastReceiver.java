package com.vc.interfaces;

/** A receiver registered at run time. */
public interface SimpleBroadcastReceiver {
    void register();
    void unregister();
}

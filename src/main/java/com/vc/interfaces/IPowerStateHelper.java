package com.vc.interfaces;

/** Implemented by the SDK's helper and its null-object fake in com.vc.security. */
public interface IPowerStateHelper {
    void updateScreenStateInfo();
    void updateScreenStateInfo(boolean forceManagerExists);
}

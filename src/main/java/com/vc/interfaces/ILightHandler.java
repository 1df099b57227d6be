package com.vc.interfaces;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
/** The SDK's main-thread handler (LightHandler). */
public interface ILightHandler {
    void post(Runnable r);
    void postDelayed(Runnable r, long delayMillis);
    void removeCallbacks(Runnable r);
    void removeCallbacksAndMessages(Object token);
}

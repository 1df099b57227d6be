package com.vc.service.keepAliveService;

/**
 * Kept the connection alive in the background on platforms before Android O. This app targets
 * later platforms, where background services may not run, so nothing is started.
 */
public final class PreOKeepAliveServiceWrapper {
    private PreOKeepAliveServiceWrapper() {
    }

    public static boolean isRunning() {
        return false;
    }

    public static void startService() {
    }

    public static void stopService() {
    }
}

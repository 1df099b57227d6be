package com.vc.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads of the SDK. */
public final class ConcurrencyUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ConcurrencyUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The SDK's background thread. */
    public static ExecutorService provideExecutor() {
        return EXECUTOR;
    }
}

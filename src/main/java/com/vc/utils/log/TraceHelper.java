/*
 * Writes the calling code's stack location to the Android log under the "Tracer" tag, sometimes
 * with the thread id and name, a message, or several frames. A static initializer finds once where
 * the client frame sits in a stack trace. The private helper then formats the frames from that
 * point on. Every public method calls that helper directly, so the fixed offset lands on the
 * caller of the public method. The "IfNeed" variants log only when the app config enables
 * method-call tracing.
 */
package com.vc.utils.log;

import android.util.Log;

import com.vc.app.App;

public class TraceHelper {

    /**
     * Index in Thread.getStackTrace() of the frame that called a public method. It assumes exactly
     * two TraceHelper frames (getSteInfo plus one public method) sit above it, so wrapping a
     * public method in another TraceHelper method would shift the output to the wrong frame.
     */
    private static final int CLIENT_CODE_STACK_INDEX;
    static {
        int i=0;
        try {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Counts frames up to and including the first TraceHelper frame. If that frame is at
            // index 2, the loop ends with i = 3 and the constant becomes 4, which at call time is
            // the frame below getSteInfo (2) and the public method (3).
            for (StackTraceElement ste : trace) {
                i++;
                if (ste.getClassName().equals(TraceHelper.class.getName())) {
                    break;
                }
            }
        } catch(Throwable e){
            // do nothing
        }
        CLIENT_CODE_STACK_INDEX = i+1;
    }
    private static final String TRACER = "Tracer";

    /**
     * Returns one frame's toString() when ste_count is 1. For a larger count it returns up to
     * ste_count frames, each followed by '\n', stopping early at the end of the trace. It returns
     * null when ste_count is zero or negative.
     */
    private static String getSteInfo(int ste_count) {
        StackTraceElement[] trace = Thread.currentThread()
                .getStackTrace();
        String info = null;
        if (ste_count == 1) {
            info = trace[CLIENT_CODE_STACK_INDEX].toString();
        } else if (ste_count > 1) {
            int i = CLIENT_CODE_STACK_INDEX;
            int end = i+ste_count;
            StringBuilder sb = new StringBuilder();
            while (i < trace.length && i < end) {
                sb.append(trace[i]).append('\n');
                ++i;
            }
            info = sb.toString();
        }
        return info;
    }

    public static void print() {
        Thread t = Thread.currentThread();
        Log.i(TRACER,
                getSteInfo(1) + " tid = " + t.getId() + " tname = "
                        + t.getName());
    }

    public static void printTraceMethodName() {
        Log.i(TRACER, getSteInfo(1));
    }

    public static void printTraceMethodNameIfNeed() {
        if (App.getConfig().isTraceMethodsCall) {
            Log.i(TRACER, getSteInfo(1));
        }
    }

    public static void printTraceMethodName(boolean print) {
        if (print) {
            Log.i(TRACER, getSteInfo(1));
        }
    }

    public static void print(String msg) {
        Thread t = Thread.currentThread();
        Log.i(TRACER,
                getSteInfo(1) + " tid = " + t.getId() + " tname = "
                        + t.getName() + " " + msg);
    }

    public static void printTraceMethodName(boolean print, int ste_count) {
        if (print) {
            Log.i(TRACER, getSteInfo(ste_count));
        }
    }

    public static void printTraceMethodNameIfNeed(String msg) {
        if (App.getConfig().isTraceMethodsCall) {
            Log.i(TRACER, getSteInfo(1) + " " + msg);
        }
    }

    public static void printTraceMethodName(boolean print, String msg) {
        if (print) {
            Log.i(TRACER, getSteInfo(1) + " " + msg);
        }
    }

    public static void print(int ste_count) {
        Thread t = Thread.currentThread();
        // The multi-frame block is wrapped in start/end markers, so it can be picked out of the
        // log as one unit.
        Log.i(TRACER, "=====start=====\n" + getSteInfo(ste_count) + " tid = "
                + t.getId() + " tname = " + t.getName()
                + "\n=====end=====");
    }

    public static void printTraceMethodName(String msg) {
        Log.i(TRACER, getSteInfo(1) + " " + msg);
    }

    public static void printTraceMethodNameIfNeed(int ste_count) {
        if (App.getConfig().isTraceMethodsCall) {
            Log.i(TRACER, getSteInfo(ste_count));
        }
    }

    public static void printTraceMethodName(int ste_count) {
        Log.i(TRACER, getSteInfo(ste_count));
    }

    public static void print(int ste_count, String msg) {
        Thread t = Thread.currentThread();
        Log.i(TRACER, "=====start=====\n" + getSteInfo(ste_count) + " tid = "
                + t.getId() + " tname = " + t.getName() + " " + msg
                + "\n=====end=====");
    }
}

/*
 * Builds debug strings for coroutine continuations and other objects, tagging each instance with
 * its identity hash in hex. continuationToString returns a us1 continuation's own toString. Any
 * other continuation gets its toString plus the hex tag, and the class name replaces the toString
 * text when that attempt fails.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class DebugUtils {
    public static final String continuationToString(Continuation<?> continuation) {
        Object result;
        String simpleClassName;
        if (continuation instanceof us1) {
            return continuation.toString();
        }
        // Falls back to the class name when the continuation's own toString fails
        try {
            result = ea6.a(continuation + "@" + getIdentityHashHex(continuation));
        } catch (Throwable e) {
            result = ea6.a(ga6.a(e));
        }
        // The fallback uses getName, the fully qualified class name, with the same hex tag, e.g.
        // a.b.Task@1b6d3586, and does not call toString again.
        if (ea6.b(result) != null) {
            simpleClassName = continuation.getClass().getName() + '@' + getIdentityHashHex(continuation);
        } else {
            simpleClassName = (String) result;
        }
        return simpleClassName;
    }

    /**
     * The identity hash ignores any hashCode override, so it tags the instance rather than its
     * value.
     */
    public static final String getIdentityHashHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }
}

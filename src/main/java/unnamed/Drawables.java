/*
 * Holds R.drawable.avatar_64dp in a non-final static field, so callers read it at runtime and it
 * is not inlined.
 */
package unnamed;

public abstract class Drawables {
    public static int avatar_64dp = R.drawable.avatar_64dp;
}

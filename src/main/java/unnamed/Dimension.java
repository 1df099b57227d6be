/*
 * Provides an identity int helper, which Texture wraps around every GL enum and id it passes, plus
 * an empty companion factory.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Dimension implements Comparable {
    public static final Factory Companion = new Factory(null);

    public static int identity(int i) {
        return i;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}

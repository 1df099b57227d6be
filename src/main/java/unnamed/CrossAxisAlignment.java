/*
 * Computes the offset of a child along the cross axis: align takes the available size, a bw3
 * layout direction, an xf5 argument and an alignment-line position, and returns a position. Start,
 * Center and End are shared singletons exposed as START, CENTER and END. Companion.horizontal and
 * Companion.vertical wrap a cc.b or cc.c object and pass the work to it. The base class answers
 * getAlignmentLine with null and isRelative with false, and no subclass shown here overrides
 * either.
 */
package unnamed;

public abstract class CrossAxisAlignment {
    /**
     * Built through the marker constructor with a null argument, which only forwards to the
     * no-argument constructor.
     */
    public static final Companion Companion = new Companion((pj1) null);
    public static final CrossAxisAlignment CENTER = Center.INSTANCE;
    public static final CrossAxisAlignment END = End.INSTANCE;
    public static final CrossAxisAlignment START = Start.INSTANCE;

    /**
     * The marker argument is ignored; each nested subclass passes null through it.
     */
    public CrossAxisAlignment(pj1 marker) {
        this();
    }

    public static final class Center extends CrossAxisAlignment {
        public static final Center INSTANCE = new Center();

        public Center() {
            super((pj1) null);
        }

        /**
         * Ignores the direction and the other arguments and halves size with integer division, so
         * a size of 7 gives 3 and a size of 0 gives 0.
         */
        @Override
        public int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition) {
            return size / 2;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(pj1 marker) {
            this();
        }

        /**
         * Returns a new wrapper on each call; wrappers compare their wrapped values through cf3.b,
         * so callers need not reuse one instance.
         */
        public final CrossAxisAlignment horizontal(cc.b horizontal) {
            return new HorizontalAlignment(horizontal);
        }

        public final CrossAxisAlignment vertical(cc.c vertical) {
            return new VerticalAlignment(vertical);
        }
    }

    public CrossAxisAlignment() {
    }

    public Integer getAlignmentLine(xf5 placeable) {
        return null;
    }

    public boolean isRelative() {
        return false;
    }

    /**
     * Returns the child's offset within size; none of the subclasses shown reads
     * alignmentLinePosition or the xf5 argument.
     */
    public abstract int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition);

    public static final class Start extends CrossAxisAlignment {
        public static final Start INSTANCE = new Start();

        public Start() {
            super((pj1) null);
        }

        /**
         * Gives 0 only for bw3.Ltr and the full size for any other direction, so a size of 100
         * places the child at 0 in Ltr and at 100 otherwise.
         */
        @Override
        public int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition) {
            return layoutDirection == bw3.Ltr ? 0 : size;
        }
    }

    public static final class End extends CrossAxisAlignment {
        public static final End INSTANCE = new End();

        public End() {
            super((pj1) null);
        }

        /**
         * Mirror of Start: the full size for bw3.Ltr and 0 for any other direction.
         */
        @Override
        public int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition) {
            return layoutDirection == bw3.Ltr ? size : 0;
        }
    }

    public static final class HorizontalAlignment extends CrossAxisAlignment {
        public final cc.b horizontal;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HorizontalAlignment)) {
                return false;
            }
            HorizontalAlignment horizontalAlignment = (HorizontalAlignment) obj;
            if (!cf3.b(this.horizontal, horizontalAlignment.horizontal)) {
                return false;
            }
            return true;
        }

        /**
         * Calls hashCode on the wrapped value, so a wrapper built around null throws
         * NullPointerException here.
         */
        @Override
        public int hashCode() {
            return this.horizontal.hashCode();
        }

        @Override
        public String toString() {
            return "HorizontalCrossAxisAlignment(horizontal=" + this.horizontal + ')';
        }

        public HorizontalAlignment(cc.b horizontal) {
            super((pj1) null);
            this.horizontal = horizontal;
        }

        /**
         * Delegates to the wrapped object's a with 0, size and the direction; the vertical wrapper
         * passes only 0 and size.
         */
        @Override
        public int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition) {
            return this.horizontal.a(0, size, layoutDirection);
        }
    }

    public static final class VerticalAlignment extends CrossAxisAlignment {
        public final cc.c vertical;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VerticalAlignment)) {
                return false;
            }
            VerticalAlignment verticalAlignment = (VerticalAlignment) obj;
            if (!cf3.b(this.vertical, verticalAlignment.vertical)) {
                return false;
            }
            return true;
        }

        /**
         * Same hashing rule as the horizontal wrapper: a null wrapped value throws here.
         */
        @Override
        public int hashCode() {
            return this.vertical.hashCode();
        }

        @Override
        public String toString() {
            return "VerticalCrossAxisAlignment(vertical=" + this.vertical + ')';
        }

        public VerticalAlignment(cc.c vertical) {
            super((pj1) null);
            this.vertical = vertical;
        }

        @Override
        public int align(int size, bw3 layoutDirection, xf5 placeable, int alignmentLinePosition) {
            return this.vertical.a(0, size);
        }
    }
}

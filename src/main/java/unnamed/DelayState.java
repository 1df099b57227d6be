/*
 * Delay state values: a plain millisecond amount, plus start and end markers that each wrap one
 * such amount.
 */
package unnamed;

public interface DelayState extends be3 {
    public static final class EndMark implements DelayState {
        public final Millis mark;

        public EndMark(final Millis mark) {
            this.mark = mark;
        }

        public final Millis getMark() {
            return this.mark;
        }
    }

    public static final class Millis implements DelayState {
        /**
         * Stored as given, with no unit conversion or range check, so zero or negative values are
         * kept.
         */
        public final long millis;

        /**
         * The marker parameter is ignored; this constructor only forwards to the one-argument
         * constructor.
         */
        public Millis(final long millis, final DefaultConstructorMarker marker) {
            this(millis);
        }

        public Millis(final long millis) {
            this.millis = millis;
        }

        public final long getMillis() {
            return this.millis;
        }
    }

    public static final class StartMark implements DelayState {
        public final Millis mark;

        public StartMark(final Millis mark) {
            this.mark = mark;
        }

        public final Millis getMark() {
            return this.mark;
        }
    }
}

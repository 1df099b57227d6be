/*
 * Interface exposing current, old and new arrays of index ranges, plus a load state of INITIAL,
 * UPDATE or ERROR.
 */
package unnamed;

import java.util.Locale;

public interface SpanProvider {

    Span[] getSpans();

    Span[] getOldSpans();

    Span[] getNewSpans();

    LoadState getState();

    class Span {
        public final int startIndex;
        public final int length;

        public Span(int start, int length) {
            this.startIndex = start;
            this.length = length;
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps ASCII digits whatever the default locale is; new Span(3, 5)
            // prints "startIndex: 3, length: 5".
            return String.format(Locale.ENGLISH, "startIndex: %d, length: %d", startIndex, length);
        }
    }

    enum LoadState {
        INITIAL, UPDATE, ERROR,
    }
}

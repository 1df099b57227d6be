/*
 * Immutable pair of an optional nh5 span style and a jh5 paragraph style. Equality compares both
 * fields with cf3.b, and the hash combines both fields, with a null field counting as 0. The
 * boolean constructor builds only the paragraph style from the flag and leaves the span style
 * null.
 */
package unnamed;

public final class PlatformTextStyle {
    public final jh5 paragraphStyle;
    public final nh5 spanStyle;

    public final jh5 getParagraphStyle() {
        return this.paragraphStyle;
    }

    public final nh5 getSpanStyle() {
        return this.spanStyle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlatformTextStyle)) {
            return false;
        }
        jh5 platformParagraphStyle = this.paragraphStyle;
        PlatformTextStyle platformTextStyle = (PlatformTextStyle) other;
        if (!cf3.b(platformParagraphStyle, platformTextStyle.paragraphStyle)) {
            return false;
        }
        if (!cf3.b(this.spanStyle, platformTextStyle.spanStyle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        nh5 platformSpanStyle = this.spanStyle;
        // The span style is weighted by 31, e.g. a span hash of 2 and a paragraph hash of 5 give 2
        // * 31 + 5 = 67.
        int iHashCode = (platformSpanStyle != null ? platformSpanStyle.hashCode() : 0) * 31;
        jh5 platformParagraphStyle = this.paragraphStyle;
        return iHashCode + (platformParagraphStyle != null ? platformParagraphStyle.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PlatformTextStyle(spanStyle=" + this.spanStyle + ", paragraphSyle=" + this.paragraphStyle + ')';
    }

    public PlatformTextStyle(nh5 spanStyle, jh5 paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    public PlatformTextStyle(boolean flag) {
        this(null, new jh5(flag));
    }
}

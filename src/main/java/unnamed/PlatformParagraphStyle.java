/*
 * Holds two paragraph options, includeFontPadding and an emojiSupportMatch int, with a shared
 * Default and value equality. Default has padding off and the EmojiSupportMatch default.
 */
package unnamed;

public final class PlatformParagraphStyle {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final PlatformParagraphStyle Default = new PlatformParagraphStyle();
    public final int emojiSupportMatch;
    public final boolean includeFontPadding;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared Default, the same object on every call.
         */
        public final PlatformParagraphStyle getDefaultInstance() {
            return PlatformParagraphStyle.getDefault();
        }
    }

    /**
     * Only padding is given, so the emoji setting falls back to EmojiSupportMatch's default.
     */
    public PlatformParagraphStyle(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        this.emojiSupportMatch = EmojiSupportMatch.Companion.getDefault();
    }

    /**
     * The marker is ignored; this only forwards to the two-value constructor.
     */
    public PlatformParagraphStyle(int emojiSupportMatch, boolean includeFontPadding, DefaultConstructorMarker marker) {
        this(emojiSupportMatch, includeFontPadding);
    }

    public static final PlatformParagraphStyle getDefault() {
        return Default;
    }

    public final int getEmojiSupportMatch() {
        return this.emojiSupportMatch;
    }

    public final boolean getIncludeFontPadding() {
        return this.includeFontPadding;
    }

    public PlatformParagraphStyle(int emojiSupportMatch, boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        this.emojiSupportMatch = emojiSupportMatch;
    }

    public PlatformParagraphStyle() {
        this(EmojiSupportMatch.Companion.getDefault(), false, null);
    }

    /**
     * Not a field merge: a non-null other replaces this entirely, and null keeps this.
     */
    public final PlatformParagraphStyle merge(PlatformParagraphStyle other) {
        if (other == null) {
            return this;
        }
        return other;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlatformParagraphStyle)) {
            return false;
        }
        boolean z = this.includeFontPadding;
        PlatformParagraphStyle platformParagraphStyle = (PlatformParagraphStyle) other;
        // Negating both sides leaves the test unchanged, so it fails exactly when the padding
        // flags differ.
        if (!z != !platformParagraphStyle.includeFontPadding) {
            return false;
        }
        // The emoji values are compared through EmojiSupportMatch.isSame rather than ==.
        if (EmojiSupportMatch.isSame(this.emojiSupportMatch, platformParagraphStyle.emojiSupportMatch)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines the padding flag's hash and EmojiSupportMatch.hash with multiplier 31, matching
        // equals over the same two fields.
        return (Boolean.hashCode(this.includeFontPadding) * 31) + EmojiSupportMatch.hash(this.emojiSupportMatch);
    }

    public String toString() {
        return "PlatformParagraphStyle(includeFontPadding=" + this.includeFontPadding + ", emojiSupportMatch=" + EmojiSupportMatch.describe(this.emojiSupportMatch) + ')';
    }
}

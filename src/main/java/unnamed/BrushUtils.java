/*
 * Picks which of two ForegroundStyle values to use and merges alpha when both are ColorStyle. The
 * two zero-argument Lambda classes hand over a style, or its alpha, only when invoked.
 */
package unnamed;

public abstract class BrushUtils {

    static final class CurrentAlpha extends Lambda implements NoArgFunction {
        final ForegroundStyle style;

        CurrentAlpha(ForegroundStyle style) {
            super(0);
            this.style = style;
        }

        @Override
        public final Float invoke() {
            return this.style.getAlpha();
        }
    }

    static final class StyleSupplier extends Lambda implements NoArgFunction {
        final ForegroundStyle style;

        StyleSupplier(ForegroundStyle style) {
            super(0);
            this.style = style;
        }

        @Override
        public final ForegroundStyle invoke() {
            return this.style;
        }
    }

    /**
     * There are four cases. If both are ColorStyle, the result keeps current's color and takes its
     * alpha from takeOrElse over current's alpha and style's. Only current a ColorStyle gives
     * current, only style gives style, and neither gives current.orElse with a supplier of style.
     */
    public static ForegroundStyle resolveBrush(ForegroundStyle style, ForegroundStyle current) {
        if (!(current instanceof ColorStyle) || !(style instanceof ColorStyle)) {
            if (current instanceof ColorStyle) {
                return current;
            }
            if (!(style instanceof ColorStyle)) {
                return current.orElse(new StyleSupplier(style));
            }
            return style;
        }
        ColorStyle color = (ColorStyle) current;
        return new ColorStyle(color.getColor(), AlphaUtils.takeOrElse(color.getAlpha(), new CurrentAlpha(style)));
    }

    /**
     * value is invoked only when style equals Unspecified; otherwise style comes back and value
     * never runs.
     */
    public static ForegroundStyle ifUnspecified(ForegroundStyle style, NoArgFunction value) {
        return Intrinsics.areEqual(style, ForegroundStyle.Companion.Unspecified) ? (ForegroundStyle) value.invoke() : style;
    }
}

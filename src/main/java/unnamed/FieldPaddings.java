/*
 * Holds padding constants and a composition local whose default value comes from
 * PaddingLocalFactory.
 */
package unnamed;

public abstract class FieldPaddings {
    /**
     * Being a static local, changing the provided value recomposes the whole providing subtree
     * rather than only the readers.
     */
    public static final ProvidableCompositionLocal ContentPaddingLocal = CompositionLocalKt.staticCompositionLocalOf(PaddingLocalFactory.INSTANCE);
    /**
     * OutlinedPadding is SmallPadding doubled in each position. TightPadding matches SmallPadding
     * except the last value, 0.1 against 0.12.
     */
    public static final FloatQuad OutlinedPadding = new FloatQuad(0.16f, 0.24f, 0.08f, 0.24f);
    public static final FloatQuad SmallPadding = new FloatQuad(0.08f, 0.12f, 0.04f, 0.12f);
    public static final FloatQuad TightPadding = new FloatQuad(0.08f, 0.12f, 0.04f, 0.1f);

    public static final FloatQuad getTightPadding() {
        return TightPadding;
    }

    public static final FloatQuad getOutlinedPadding() {
        return OutlinedPadding;
    }

    public static final FloatQuad getSmallPadding() {
        return SmallPadding;
    }

    public static final ProvidableCompositionLocal getContentPaddingLocal() {
        return ContentPaddingLocal;
    }
}

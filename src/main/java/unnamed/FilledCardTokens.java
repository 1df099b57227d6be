/*
 * Fixed style constants for a filled card, covering colors, elevation, shape, font and sizes,
 * computed once when the class loads.
 */
package unnamed;

public final class FilledCardTokens {
    public static final FilledCardTokens INSTANCE = new FilledCardTokens();
    public static final kv0 containerColor = kv0.Surface;
    public static final float containerElevation = i12.a.a();
    /**
     * The raw value 112 is passed through iv1.j, and getContainerHeight returns the result.
     */
    public static final float containerHeight = iv1.j(112.0f);
    public static final cw6 containerShape = cw6.CornerNone;
    public static final kv0 surfaceTintColor = kv0.SurfaceTint;
    public static final kv0 onSurfaceColor = kv0.OnSurface;
    public static final uv7 headlineFont = uv7.HeadlineSmall;
    /**
     * Holds the same value as onSurfaceColor, so the two always match.
     */
    public static final kv0 titleColor = onSurfaceColor;
    public static final float iconSize = iv1.j(24.0f);
    public static final kv0 onSurfaceVariantColor = kv0.OnSurfaceVariant;
    public static final float iconPadding = iv1.j(24.0f);

    public final float getContainerHeight() {
        return containerHeight;
    }
}

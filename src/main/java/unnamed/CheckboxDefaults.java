/*
 * Builds checkbox color sets from a color scheme. Both colors overloads get the scheme from
 * ob4.a.a($composer, 6) and pass it to colorsFor. colorsFor builds a default zm0 only when the
 * scheme's e() returns null, and hands that new value to the scheme's V. The second overload then
 * passes the default through d together with six caller colors. When j21.H() holds, each overload
 * calls j21.Q before the work and j21.P after it.
 */
package unnamed;

public final class CheckboxDefaults {
    /**
     * Single shared instance, created in the static initializer.
     */
    public static final CheckboxDefaults INSTANCE;
    public static final int DEFAULT_FLAGS = 0;

    static {
        CheckboxDefaults checkboxDefaults = new CheckboxDefaults();
        INSTANCE = checkboxDefaults;
    }

    public final zm0 colors(e21 $composer, int $changed) {
        if (j21.H()) {
            j21.Q(-9530498, $changed, -1, "androidx.compose.material3.CheckboxDefaults.colors (Checkbox.kt:193)");
        }
        zm0 checkboxColor = colorsFor(ob4.a.a($composer, 6));
        if (j21.H()) {
            j21.P();
        }
        return checkboxColor;
    }

    public final zm0 colors(long checkedCheckmarkColor, long uncheckedCheckmarkColor, long checkedBoxColor, long uncheckedBoxColor, long disabledCheckedBoxColor, long disabledUncheckedBoxColor, e21 $composer, int $changed, int $default) {
        // Each bit of $default marks a color argument that falls back to the unspecified color
        if (($default & 1) != 0) {
            checkedCheckmarkColor = ru0.b.g();
        }
        // Example: a $default of 5 sets bits 1 and 4, so checkedCheckmarkColor and checkedBoxColor
        // are replaced while the other four keep the caller's values.
        long uncheckedCheckmarkColor2 = ($default & 2) != 0 ? ru0.b.g() : uncheckedCheckmarkColor;
        long checkedBoxColor2 = ($default & 4) != 0 ? ru0.b.g() : checkedBoxColor;
        if (($default & 8) != 0) {
            uncheckedBoxColor = ru0.b.g();
        }
        long disabledCheckedBoxColor2 = ($default & 0x10) != 0 ? ru0.b.g() : disabledCheckedBoxColor;
        if (($default & 0x20) != 0) {
            disabledUncheckedBoxColor = ru0.b.g();
        }
        if (j21.H()) {
            j21.Q(-89536160, $changed, -1, "androidx.compose.material3.CheckboxDefaults.colors (Checkbox.kt:219)");
        }
        zm0 colorsFor = colorsFor(ob4.a.a($composer, 6));
        ru0.a b = ru0.b;
        // checkedCheckmarkColor, uncheckedBoxColor and disabledUncheckedBoxColor each fill two of
        // the twelve slots, and b.f() fills three.
        zm0 checkboxColor = colorsFor.d(checkedBoxColor2, b.f(), checkedCheckmarkColor, b.f(), uncheckedBoxColor, b.f(), disabledUncheckedBoxColor, checkedCheckmarkColor, uncheckedCheckmarkColor2, uncheckedBoxColor, disabledCheckedBoxColor2, disabledUncheckedBoxColor);
        if (j21.H()) {
            j21.P();
        }
        return checkboxColor;
    }

    public final zm0 colorsFor(jv0 colorScheme) {
        zm0 it = colorScheme.e();
        // Build the default colors once and cache them on the color scheme
        if (it == null) {
            cn0 tokens = cn0.a;
            ru0.a colorCompanion = ru0.b;
            // Twelve colors, four of them from tokens.b() and one from tokens.e(), each passed
            // through ru0.m with 0.38f; the trailing null is passed as is.
            zm0 defaults = new zm0(lv0.f(colorScheme, tokens.c()), colorCompanion.f(), lv0.f(colorScheme, tokens.a()), colorCompanion.f(), ru0.m(lv0.f(colorScheme, tokens.b()), 0.38f, 0.0f, 0.0f, 0.0f, 14, (Object) null), colorCompanion.f(), ru0.m(lv0.f(colorScheme, tokens.b()), 0.38f, 0.0f, 0.0f, 0.0f, 14, (Object) null), lv0.f(colorScheme, tokens.a()), lv0.f(colorScheme, tokens.f()), ru0.m(lv0.f(colorScheme, tokens.b()), 0.38f, 0.0f, 0.0f, 0.0f, 14, (Object) null), ru0.m(lv0.f(colorScheme, tokens.e()), 0.38f, 0.0f, 0.0f, 0.0f, 14, (Object) null), ru0.m(lv0.f(colorScheme, tokens.b()), 0.38f, 0.0f, 0.0f, 0.0f, 14, (Object) null), null);
            it = defaults;
            colorScheme.V(it);
        }
        return it;
    }
}

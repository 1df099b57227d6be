/*
 * Computes two colour values from the colour set returned by pb4.a.a. Each computation is
 * bracketed by j21 calls whose text names the snackbar default background and action colours.
 */
package unnamed;

public final class SnackbarColors {
    public static final SnackbarColors INSTANCE = new SnackbarColors();

    public final long getBackgroundColor(e21 $composer, int $changed) {
        if (j21.H()) {
            j21.Q(1630911716, $changed, -1, "androidx.compose.material.SnackbarDefaults.<get-backgroundColor> (Snackbar.kt:204)");
        }

        pb4 theme = pb4.a;
        // Feeds g() of the colour set with 0.8f into ru0.m and joins the result with l() through
        // bv0.h; the colour set is fetched twice.
        long color = bv0.h(ru0.m(theme.a($composer, 6).g(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null), theme.a($composer, 6).l());
        if (j21.H()) {
            j21.P();
        }
        return color;
    }

    public final long getPrimaryActionColor(e21 $composer, int $changed) {
        if (j21.H()) {
            j21.Q(-810329402, $changed, -1, "androidx.compose.material.SnackbarDefaults.<get-primaryActionColor> (Snackbar.kt:224)");
        }

        vx0 colors = pb4.a.a($composer, 6);
        long color;
        // When m() is true, the action colour comes from l() scaled by 0.6f and joined with h();
        // otherwise it is i() unchanged.
        if (colors.m()) {
            long background = colors.h();
            color = bv0.h(ru0.m(colors.l(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), background);
        } else {
            color = colors.i();
        }

        if (j21.H()) {
            j21.P();
        }
        return color;
    }
}

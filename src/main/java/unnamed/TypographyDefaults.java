/*
 * Holds one shared sw6 style built once from fixed xd6 and iv1 values; getDefaultStyle returns
 * that same instance each time.
 */
package unnamed;

public abstract class TypographyDefaults {
    public static final sw6 DEFAULT_STYLE = new sw6(null, xd6.c(iv1.j(4)), xd6.c(iv1.j(5)), xd6.c(iv1.j(0)), null, 17, null);

    public static final sw6 getDefaultStyle() {
        return DEFAULT_STYLE;
    }
}

package unnamed;

/**
 * Non-final copies of R.string ids naming font files, read at runtime and not inlined.
 */
public abstract class FontIds {
    public static int font_path = R.string.font_path;
}

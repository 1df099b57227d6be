/*
 * Supplies fixed text layout defaults: normal alignment, first-strong direction falling back to
 * left-to-right, and 8 maximum lines, all set once in the static initializer.
 */
package unnamed;

import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

/**
 * Default values for text layout.
 */
public final class TextLayoutDefaults {
    /**
     * A shared instance through which the two getters are called, although the values they return
     * are static.
     */
    public static final TextLayoutDefaults instance = new TextLayoutDefaults();
    public static final Layout.Alignment defaultAlignment;
    public static final TextDirectionHeuristic defaultTextDirection;
    public static final int defaultMaxLines;

    static {
        defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
        defaultTextDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        defaultMaxLines = 8;
    }

    public final Layout.Alignment getDefaultAlignment() {
        return defaultAlignment;
    }

    public final TextDirectionHeuristic getDefaultTextDirection() {
        return defaultTextDirection;
    }
}

package unnamed;

import android.graphics.Paint;

/** Breaks a line of text where it no longer fits a width, for RJustifyTextView. */
public final class TextJustifier {
    private TextJustifier() {
    }

    /**
     * The first words of line (split at single spaces) that fit in width, each followed by a space,
     * and the width left over to spread between them; or the whole line and Float.MIN_VALUE when it
     * fits as it is, so the last line of a paragraph is not stretched. At least one word is taken.
     */
    public static Object[] fitLine(String line, Paint paint, float spaceWidth, float width) {
        if (paint.measureText(line) <= width) {
            return new Object[]{line, Float.MIN_VALUE};
        }
        StringBuilder fitted = new StringBuilder();
        float used = 0;
        for (String word : line.split(" ")) {
            float wordWidth = paint.measureText(word);
            if (fitted.length() > 0 && used + wordWidth > width) {
                break;
            }
            fitted.append(word).append(' ');
            used += wordWidth + spaceWidth;
        }
        // used counts a space after the last word too, which is not drawn.
        return new Object[]{fitted.toString(), width - (used - spaceWidth)};
    }
}

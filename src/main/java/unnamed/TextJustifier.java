package unnamed;

import android.graphics.Paint;

/**
 * Breaks a line of text for RJustifyTextView: the words from its start that fit in the width, and
 * the width left over, which the view spreads between those words.
 */
public final class TextJustifier {
    private TextJustifier() {
    }

    /**
     * {words that fit, leftover width (Float)}; the leftover is Float.MIN_VALUE when the whole line
     * fits, so that a paragraph's last line is not stretched. A first word wider than the view is
     * kept on its own.
     */
    public static Object[] fitLine(String line, Paint paint, float spaceWidth, float maxWidth) {
        StringBuilder fitted = new StringBuilder();
        float width = 0;
        for (String word : line.split(" ")) {
            float wordWidth = paint.measureText(word);
            if (fitted.length() > 0) {
                if (width + spaceWidth + wordWidth > maxWidth) {
                    return new Object[]{fitted.toString(), maxWidth - width};
                }
                fitted.append(' ');
                width += spaceWidth;
            }
            fitted.append(word);
            width += wordWidth;
        }
        return new Object[]{fitted.toString(), Float.MIN_VALUE};
    }
}

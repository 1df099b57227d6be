/*
 * Draws its own text word by word, stretching each line to the view width; it is right-aligned by
 * default, with words reordered for right-to-left reading. onDraw splits the text at newlines and
 * asks TextJustifier.fitLine for the part of a paragraph that fits and the spare width. It
 * reorders that part with justifyLine, draws each word stepping away from the start edge, then
 * cuts the drawn part off and handles the rest the same way. While justifyEnabled is false, which
 * the setText overloads taking a flag can set, the standard TextView drawing is used.
 */
package ir.dradevo.kilid.presentation.ui.customview.justify.justify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import unnamed.TextJustifier;

/**
 * {@link TextView}, which can justify text alignment.
 */
public class RJustifyTextView extends AppCompatTextView {
    public final Paint paint = new Paint();
    public boolean justifyEnabled = true;
    /**
     * A word counts as right-to-left when any of its characters falls in one of these ranges.
     */
    public static final Pattern rtlPattern = Pattern.compile(
            "[\u0600-\u06FF\u0750-\u077F\u0590-\u05FF\uFB00-\uFEFF]");
    public Paint.Align TextAlign = Paint.Align.RIGHT;

    public RJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RJustifyTextView(Context context) {
        super(context);
    }

    public RJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With right alignment, runs of left-to-right words are reversed, so that drawing from the
     * right leaves them reading left to right. For example, with R1 and R2 right-to-left and a, b
     * left-to-right, "R1 a b R2" becomes "R1 b a R2".
     */
    private String justifyLine(String line) {
        //return if \n or empty
        if (line.equals("\n") || line.length()==0)
            return line;
        final StringBuilder builder = new StringBuilder();
        final String[] words = line.trim().split(" ");
        // Starting as true makes the first word append even when it is left-to-right.
        boolean currentLineIsRtl = TextAlign == Align.RIGHT;
        int lastIndex = 0;
        for (String word : words) {
            final boolean wordPersian = containsRtl(word);
            if (TextAlign == Align.RIGHT) {
                //word or previous word is RTL: append
                if (wordPersian || currentLineIsRtl) {
                    lastIndex = builder.length();
                    builder.append(word).append(" ");
                    //consecutive LTR words: insert before the previous one so they read left to right
                } else {
                    builder.insert(lastIndex, word + " ");
                }
                currentLineIsRtl = wordPersian;
            } else {
                builder.append(word).append(" ");
            }
        }

        // One leading and one trailing space are restored, because onDraw cuts the drawn part off
        // the paragraph by this string's length.
        String result = builder.toString().trim();
        //return result line
        if (line.startsWith(" ")) result = " " + result;
        if (line.endsWith(" ")) result = result + " ";
        return result;
    }

    public static boolean containsRtl(String value) {
        final Matcher matcher = rtlPattern.matcher(value);
        return matcher.find();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Words with no right-to-left character are drawn at 80% of the text size.
        final float numSize = getTextSize() * .8f;
        if (!justifyEnabled) {
            super.onDraw(canvas);
            return;
        }

        paint.setColor(getCurrentTextColor());
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(TextAlign);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        final float viewWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        final int maxlines = getMaxLines();

        // Lookarounds keep each newline as its own element; for example, "ab\ncd" becomes "ab",
        // "\n", "cd".
        final String[] lines = getText().toString()
                .split("((?<=\n)|(?=\n))");

        final float lineHeight = getLineHeight() - .5f;
        // The first baseline sits one line height below the top.
        float yPos = lineHeight;
        int lineCount = 1;
        final float spaceWidth = paint.measureText(" ");

        // Stops once maxlines lines have been drawn.
        for (int i = 0; i < lines.length && lineCount <= maxlines; i++) {
            final String currentLine = lines[i];
            if (currentLine.length() == 0 ) continue;

            if (currentLine.equals("\n")) {
                yPos += lineHeight;
                continue;
            } else {
                final String trimmedLine = currentLine.trim();
                //if empty line then continue
                if (trimmedLine.length() == 0) {
                    continue;
                }
                paint.setTextSize(getTextSize());

                //res[0]: line to draw, res[1]: extra space to spread between its words
                Object[] res = TextJustifier.fitLine(trimmedLine,
                        paint,
                        spaceWidth,
                        viewWidth);

                //reorder words for drawing
                final String finalLine = justifyLine((String) res[0]);

                //paint justify text on view
                float extraSpace = (Float) res[1];
                final String[] sentences = finalLine.split(" ");
                float wordXPos = 0;

                //separated width in justify feature
                final float separatorWidth = extraSpace != Float.MIN_VALUE ?
                        extraSpace / (sentences.length - 1)
                        : 0;

                //paint words iteratively
                for (int k = 0; k < sentences.length; k++) {
                    final String word = sentences[k];
                    //non-RTL words (digits, %, #, etc.) are drawn smaller
                    if (!containsRtl(word)) {
                        paint.setTextSize(numSize);
                    } else {
                        paint.setTextSize(getTextSize());
                    }
                    //add "..." to end of last line
                    if (lineCount == maxlines && k == sentences.length - 1) {
                        canvas.drawText(/*ELIPSIS*/"...", wordXPos, yPos, paint);
                    } else {
                        if (k == 0) {
                            // The first word starts at the right padding edge, where the Paint's
                            // right alignment puts the word's right end, or at the left padding
                            // for other alignments.
                            wordXPos += TextAlign == Align.RIGHT ?
                                    getWidth() - getPaddingRight() :
                                    getPaddingLeft();
                            canvas.drawText(word, wordXPos, yPos, paint);
                        } else {
                            canvas.drawText(word, wordXPos, yPos, paint);
                        }
                    }
                    if (TextAlign == Align.RIGHT) {
                        // The word is measured after its size has been set, so the step matches
                        // the width actually drawn.
                        wordXPos -= paint.measureText(word) + spaceWidth + separatorWidth;
                    } else {
                        wordXPos += paint.measureText(word) + spaceWidth + separatorWidth;
                    }
                }
                lineCount++;

                //increment yPos & re-work on rest of words of current line
                if (lines[i].length() > 0) {
                    final int finalSentenceLen = finalLine.length();
                    final int trimmedLineLen = trimmedLine.length();
                    // Pads the paragraph to at least finalLine's length, so substring cannot run
                    // past its end. For example, "one two three" with "one two" fitted leaves "
                    // three".
                    final String s = finalSentenceLen > trimmedLineLen ?
                            trimmedLine + StringsKt.repeat(" ",
                                    finalSentenceLen - trimmedLineLen) : trimmedLine;
                    lines[i] = s.substring(finalLine.length());

                    yPos += lines[i].length() > 0 ? lineHeight : 0;
                    // Makes the loop process the remainder at the same index; an empty remainder
                    // is skipped on the next pass without moving the baseline.
                    i--;
                }
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public void setText(String text, boolean isAlignmentJustify) {
        justifyEnabled = isAlignmentJustify;
        super.setText(text);
    }

    public void setText(int textID, boolean isAlignmentJustify) {
        justifyEnabled = isAlignmentJustify;
        super.setText(textID);
    }

    public void setText(CharSequence text, boolean isAlignmentJustify) {
        justifyEnabled = isAlignmentJustify;
        setText(text);
    }

    /**
     * Affects both the Paint alignment and justifyLine's reordering, starting at the next draw.
     */
    public void setTextAlign(Align align) {
        TextAlign = align;
    }
}

/*
 * Base class for turning font sources into Typefaces and for choosing the closest font variant
 * from a list. pickBestMatch turns a style bit mask into a target weight and italic flag, and
 * pickBestMatchWeighted scores each candidate through a Scorer and keeps the lowest score.
 * createFromStream and createFromResource copy the bytes into a temporary file, load a Typeface
 * from its path and delete the file on every path out.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FontMatcher {
    public ConcurrentHashMap fontCache = new ConcurrentHashMap<>();

    public interface Scorer {
        boolean isItalicOf(Object obj);

        int weightOf(Object obj);
    }

    public abstract Typeface createFromProvider(Context context, dk2.c entry, Resources resources, int i);

    public abstract Typeface createFromProviderCancellable(Context context, CancellationSignal cancellationSignal, sk2.b[] fonts, int i);

    public static <T> T pickBestMatch(T[] items, int i, Scorer scorer) {
        // Bit 0 of i picks bold weight 700 over regular 400 and bit 1 asks for italic; for example
        // i = 3 targets weight 700 italic.
        return (T) (pickBestMatchWeighted(items, (i & 1) == 0 ? 400 : 700, (i & 2) != 0, scorer));
    }

    // Weight distance counts double; a mismatched italic flag adds one
    public static <T> T pickBestMatchWeighted(T[] items, int i, boolean z, Scorer scorer) {
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T item : items) {
            int score = (Math.abs(scorer.weightOf(item) - i) * 2) + (scorer.isItalicOf(item) == z ? 0 : 1);
            // Only a strictly lower score replaces the current best, so ties keep the earlier
            // item; for target 400 upright, weight 300 italic scores 201 and weight 500 upright
            // scores 200, so 500 wins. An empty array returns null.
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }

    public Typeface createFromStream(Context context, InputStream inputStream) {
        // When fv7.e returns no file the method returns null without reading the stream.
        File tempFile = fv7.e(context);
        if (tempFile == null) {
            return null;
        }
        try {
            try {
                // Returns null when fv7.d reports failure or loading throws a RuntimeException;
                // the finally block deletes the temp file in every case, including after a
                // successful load.
                if (fv7.d(tempFile, inputStream)) {
                    return Typeface.createFromFile(tempFile.getPath());
                }
                return null;
            } catch (RuntimeException unused) {
                return null;
            }
        } finally {
            tempFile.delete();
        }
    }

    public Typeface createFromResource(Context context, Resources resources, int i, String str, int i2) {
        File tempFile = fv7.e(context);
        if (tempFile == null) {
            return null;
        }
        try {
            try {
                // Same flow as createFromStream, except fv7.c fills the temp file from resource id
                // i.
                if (fv7.c(tempFile, resources, i)) {
                    return Typeface.createFromFile(tempFile.getPath());
                }
                return null;
            } catch (RuntimeException unused) {
                return null;
            }
        } finally {
            tempFile.delete();
        }
    }

    public sk2.b findBestFont(sk2.b[] fonts, int i) {
        // The anonymous Scorer reads weight from e() and the italic flag from f() of each font; i
        // is the style bit mask that pickBestMatch decodes.
        return (sk2.b) pickBestMatch(fonts, i, new Scorer() {
            public int fontWeight(sk2.b font) {
                return font.e();
            }

            @Override // unnamed.FontMatcher.Scorer
            public int weightOf(Object obj) {
                return fontWeight((sk2.b) obj);
            }

            public boolean fontItalic(sk2.b font) {
                return font.f();
            }

            @Override // unnamed.FontMatcher.Scorer
            public boolean isItalicOf(Object obj) {
                return fontItalic((sk2.b) obj);
            }
        });
    }
}

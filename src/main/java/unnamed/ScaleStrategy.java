/*
 * Scores how closely a view's size and aspect ratio match a screen, with 1 for an exact match and
 * lower values otherwise. The target rectangle is anchored at the origin and sized to
 * targetDimensions.
 */
package unnamed;

import android.graphics.Rect;

public class ScaleStrategy extends BaseScaleStrategy {
    /**
     * Returns the inverse of a factor below one, so that the result is never less than one.
     */
    public static float ensureAtLeastOne(float inverseScaleFactor) {
        if (inverseScaleFactor < 1) {
            return 1 / inverseScaleFactor;
        }
        return inverseScaleFactor;
    }

    @Override
    public float getScore(Dimensions view, Dimensions screen) {
        // Views with a zero or negative side score 0 and skip the divisions below.
        if (view.width <= 0 || view.height <= 0) {
            return 0;
        }
        // Each factor measures how far that side is from the screen's in either direction, so
        // scale is 1 only for an exact size match. For example, a 2000x1000 view on a 1000x1000
        // screen gives factors 2 and 1, scale 0.5, ratioDiff 2 and score 0.5/8 = 0.0625.
        float widthScaleFactor = ensureAtLeastOne(1f * view.width / screen.width);
        float heightScaleFactor = ensureAtLeastOne(1f * view.height / screen.height);
        float scale = 1f / widthScaleFactor / heightScaleFactor;

        float ratioDiff = ensureAtLeastOne(1f * view.width / view.height / (1f * screen.width / screen.height));

        // if ratios differ, depress more
        return scale * (1f / ratioDiff / ratioDiff / ratioDiff);
    }

    @Override
    public Rect getTargetRect(Dimensions dimensions, Dimensions targetDimensions) {
        return new Rect(0, 0, targetDimensions.width, targetDimensions.height);
    }
}

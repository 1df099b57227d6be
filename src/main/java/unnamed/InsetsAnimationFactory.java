/*
 * Builds a WindowInsetsAnimation for the given inset types, interpolator and duration in
 * milliseconds, a class available from Android API 30.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsAnimationFactory {
   public static WindowInsetsAnimation createInsetsAnimation(
      int typeMask, Interpolator interpolator, long durationMillis) {
      return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
   }
}

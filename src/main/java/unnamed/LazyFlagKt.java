/*
 * Holds a lazily initialized flag whose value, supplied by FalseProvider, is false.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyFlagKt {
   public static final Lazy flag = LazyKt.lazy(FalseProvider.INSTANCE);

   public static final Lazy getFlag() {
      return flag;
   }
}

/*
 * Stateless zero-argument function that always returns false, shared through INSTANCE; super(0)
 * records its arity.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseProvider extends Lambda implements Function0 {
   public static final FalseProvider INSTANCE = new FalseProvider();

   @Override
   public final Boolean invoke() {
      return false;
   }

   public FalseProvider() {
      super(0);
   }
}

package unnamed;

public abstract class LazyFlagKt {
   /**
    * Lazy value built from FalseProvider, whose invoke always returns false.
    */
   public static final LazyValue flag = LazyValues.lazy(FalseProvider.INSTANCE);

   public static final LazyValue getFlag() {
      return flag;
   }
}

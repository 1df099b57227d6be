package unnamed;

public final class FalseProvider extends ArityLambda implements NoArgFunction {
   public static final FalseProvider INSTANCE = new FalseProvider();

   @Override
   public final Boolean invoke() {
      return false;
   }

   public FalseProvider() {
      // Arity 0 matches invoke, which takes no arguments.
      super(0);
   }
}

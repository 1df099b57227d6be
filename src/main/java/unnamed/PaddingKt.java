/*
 * Factories for FourSideValues padding: a uniform value from an int or float dp, or separate
 * values in the order start, top, bottom, end. A shared default is built once from 50.
 */
package unnamed;

public abstract class PaddingKt {
   public static final FourSideValues getDefault() {
      return defaultPadding;
   }

   public static final FourSideValues defaultPadding = fromIntDp(50);

   public static final FourSideValues fromIntDp(int dp) {
      return fromSize(SizeValues.fromInt(dp));
   }

   public static final FourSideValues fromDp(float dp) {
      return fromSize(SizeValues.fromFloat(dp));
   }

   public static final FourSideValues fromSize(SizeValue size) {
      return new FourSideValues(size, size, size, size);
   }

   public static final FourSideValues fromDps(float start, float top, float bottom, float end) {
      return new FourSideValues(SizeValues.fromFloat(start), SizeValues.fromFloat(top), SizeValues.fromFloat(bottom), SizeValues.fromFloat(end));
   }

   /**
    * Each mask bit marks one omitted side: 1 start, 2 top, 4 bottom, 8 end. Each omitted side
    * becomes Units.ofInt(0). For example, mask 6 zeroes top and bottom and keeps start and end.
    */
   public static FourSideValues fromDps$default(float start, float top, float bottom, float end, int mask, Object marker) {
      if ((mask & 1) != 0) {
         start = Units.ofInt(0);
      }

      if ((mask & 2) != 0) {
         top = Units.ofInt(0);
      }

      if ((mask & 4) != 0) {
         bottom = Units.ofInt(0);
      }

      if ((mask & 8) != 0) {
         end = Units.ofInt(0);
      }

      return fromDps(start, top, bottom, end);
   }
}

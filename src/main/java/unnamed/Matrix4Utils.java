/*
 * Helpers for 4x4 float matrices stored row-major in 16-element arrays, where the index is row * 4
 * + column.
 */
package unnamed;

public abstract class Matrix4Utils {
   public static final float rowColumnProduct(float[] multiplier, int multiplierRow, float[] multiplicand, int multiplicandColumn) {
      return multiplyRowColumn(multiplier, multiplierRow, multiplicand, multiplicandColumn);
   }

   public static final boolean isIdentity(float[] matrix4) {
      boolean isIdentity = true;

      for(int i = 0; i < 4; ++i) {
         for(int j = 0; j < 4; ++j) {
            float expectedValue = i == j ? 1.0F : 0.0F;
            float actualValue = matrix4[i * 4 + j];
            // Uses exact float comparison with no tolerance; break leaves only the inner loop, but
            // the result stays false.
            if (actualValue != expectedValue) {
               isIdentity = false;
               break;
            }
         }
      }
      return isIdentity;
   }

   public static final float multiplyRowColumn(float[] multiplier, int multiplierRow, float[] multiplicand, int multiplicandColumn) {
      // Computes the dot product of one multiplier row with one multiplicand column, stepping by 4
      // down the column. For example, row 1 and column 2 pair multiplier[4..7] with
      // multiplicand[2], [6], [10] and [14].
      int offset = multiplierRow * 4;
      float productCol1 = multiplier[offset] * multiplicand[multiplicandColumn];
      multiplicandColumn += 4;
      float productCol2 = multiplier[offset + 1] * multiplicand[multiplicandColumn];
      multiplicandColumn += 4;
      float productCol3 = multiplier[offset + 2] * multiplicand[multiplicandColumn];
      multiplicandColumn += 4;
      float productCol4 = multiplier[offset + 3] * multiplicand[multiplicandColumn];
      return productCol1 + productCol2 + productCol3 + productCol4;
   }
}

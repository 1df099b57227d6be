/*
 * Owns a single ValueStorage, created with the holder and exposed through getValue.
 */
package unnamed;

public final class ValueHolder {
   public final ValueStorage value = new ValueStorage();

   public final ValueStorage getValue() {
      return this.value;
   }
}

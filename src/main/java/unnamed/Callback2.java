/*
 * Declares one callback method that receives an ni2 value.
 */
package unnamed;

public interface Callback2 extends jm1 {
    void onEvent(ni2 value);
}

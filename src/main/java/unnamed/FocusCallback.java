/*
 * Declares one method that hands a focus request to the implementer.
 */
package unnamed;

public interface FocusCallback {
   
    void requestFocus(androidx.compose.ui.focus.h focusRequest);
}

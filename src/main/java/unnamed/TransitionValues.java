/*
 * Pairs a view with a map of values and a list of targeted transitions. Equality and hashing use
 * only the view's identity and the map, never the list.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TransitionValues {
    public final Map values = new HashMap();
    public final ArrayList targetedTransitions = new ArrayList();
    public View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        // Views are compared by identity, and the maps by their contents.
        if (!(other instanceof TransitionValues)) {
            return false;
        }
        TransitionValues transitionValues = (TransitionValues) other;
        return this.view == transitionValues.view && this.values.equals(transitionValues.values);
    }

    @Override
    public int hashCode() {
        // Needs a non-null view, since view.hashCode is called directly; toString calls this too.
        return (this.view.hashCode() * 31) + this.values.hashCode();
    }

    @Override
    public String toString() {
        String result = (("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n") + "    view = " + this.view + "\n") + "    values:";
        // Keys are treated as strings, so a non-String key makes this loop throw
        // ClassCastException.
        for (String key : (Set<String>) this.values.keySet()) {
            result = result + "    " + key + ": " + this.values.get(key) + "\n";
        }
        return result;
    }
}

/*
 * Wraps a list of items as a value collection. It counts as empty when it holds no items or a
 * single empty item, and it prints its items after a "values=" prefix.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ValueList implements ValueCollection {
    public final List items;

    @Override
    public boolean isEmpty() {
        // One empty item counts as empty, but two empty items do not.
        return this.items.isEmpty() || (this.items.size() == 1 && ((ValueItem) this.items.get(0)).isEmpty());
    }

    @Override
    public List getItems() {
        return this.items;
    }

    public ValueList(List list) {
        this.items = list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list prints as an empty string, with no prefix.
        if (!this.items.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.items.toArray()));
        }
        return sb.toString();
    }
}

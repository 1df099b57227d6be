/*
 * A Compose modifier node storing a replaceable value; U returns that value, and Y returns the
 * node itself, whatever density and object it is given.
 */
package unnamed;

public final class ValueNode extends androidx.compose.ui.e.c implements n55, fw3 {
    public Object value;

    public ValueNode(Object obj) {
        this.value = obj;
    }

    public void setValue(Object obj) {
        this.value = obj;
    }

    @Override
    public Object U() {
        return this.value;
    }

    @Override
    public Object Y(gn1 density, Object obj) {
        return this;
    }
}

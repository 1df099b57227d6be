package unnamed;

public abstract class IntValueProperty extends ValueProperty {
    /**
     * Passes {@code Integer.class} as the value type.
     */
    public IntValueProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * Unboxes the value and passes it on as an int.
     */
    public final void setIntegerValue(Object object, Integer value) {
        // A null value throws NullPointerException on unboxing.
        setIntValue(object, value.intValue());
    }

    @Override
    public void set(Object target, Object value) {
        // A value that is not an Integer throws ClassCastException.
        setIntegerValue(target, (Integer) value);
    }
}

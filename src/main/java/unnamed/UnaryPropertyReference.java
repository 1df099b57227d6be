/*
 * Gives a one-argument property reference its reflective behavior: the delegate and getter come
 * from the reflected object, and invoke reads the property's value through get.
 */
package unnamed;

public abstract class UnaryPropertyReference extends ReflectedReference implements ReflectiveProperty {
    public UnaryPropertyReference(Object obj, Class owner, String name, String signature, int i) {
        super(obj, owner, name, signature, i);
    }

    @Override
    public kn3 computeReflected() {
        return k46.h(this);
    }

    @Override
    public Object getDelegate(Object obj) {
        // Each forwarding call casts getReflected() to ReflectiveProperty, so the reflected object
        // must implement it.
        return ((ReflectiveProperty) getReflected()).getDelegate(obj);
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    @Override
    public ReflectiveProperty.Getter getGetter() {
        return ((ReflectiveProperty) getReflected()).getGetter();
    }
}

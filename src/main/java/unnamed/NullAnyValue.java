/*
 * Represents a null AnyValue: its native form is a freshly made NativeRealmAny, valueOf returns
 * null for any class, and toString gives "null".
 */
package unnamed;

import io.realm.internal.core.NativeRealmAny;

/**
 * Class representing an {@link AnyValue} with a {@code null} value.
 */
public final class NullAnyValue extends AnyValueOperator {
  public NullAnyValue() {
    super(AnyValue.ValueType.NULL);
  }

  public NullAnyValue(NativeRealmAny nativeRealmAny) {
    super(AnyValue.ValueType.NULL, nativeRealmAny);
  }

  @Override
  public NativeRealmAny createNativeValue() {
    return new NativeRealmAny();
  }

  @Override
  public Object valueOf(Class clazz) {
    return null;
  }

  @Override
  public boolean equals(Object obj) {
    // Every NullAnyValue equals every other, whatever native value each was built with.
    return obj != null && NullAnyValue.class.equals(obj.getClass());
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public String toString() {
    return "null";
  }
}

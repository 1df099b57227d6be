/*
 * Serializes a Kotlin Float through kotlinx.serialization under the descriptor name kotlin.Float,
 * using one shared instance.
 */
package unnamed;

public final class FloatSerializer implements KSerializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FloatKind.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // obj must be a Number; anything else throws ClassCastException, and non-float numbers are
        // narrowed by floatValue.
        encodeFloat(encoder, ((Number)obj).floatValue());
    }

    public void encodeFloat(Encoder encoder, float value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeFloat(value);
    }
}

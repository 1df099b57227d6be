/*
 * Supplies a kotlinx serialization strategy for kotlin.ULong, shared through the single INSTANCE,
 * whose descriptor wraps the built-in Long serializer's descriptor as an inline primitive;
 * getDescriptor returns that one static descriptor.
 */
package unnamed;

import kotlin.jvm.internal.LongCompanionObject;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.InlineClassDescriptorKt;

public final class ULongSerializer implements SerializationStrategy {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    /**
     * Built from Long's serializer, the descriptor carries the long primitive kind under the
     * serial name kotlin.ULong.
     */
    public static final SerialDescriptor descriptor = InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.ULong", BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE));

    @Override
    public void serialize(Encoder encoder, Object value) {
        ULongBox.unbox(value);
        // Always fails with a NullPointerException
        throw null;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}

/*
 * Encodes any value as a two-element structure. Element 0 is the serial name of the serializer
 * that SerializerLookup picks, and element 1 is the value written with that serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

abstract class SerializerBase : KSerializer<Any> {

    final override fun serialize(encoder: Encoder, value: Any) {
        val strategy = SerializerLookup.lookup(this, encoder, value)

        encoder.beginStructure(descriptor).apply {
            encodeStringElement(descriptor, 0, strategy.descriptor.serialName)
            encodeSerializableElement(descriptor, 1, strategy as SerializationStrategy<Any>, value)
            endStructure(descriptor)
        }
    }

    /**
     * Returns null when the serializers module has no entry for the value's class under baseClass.
     */
    open fun findSerializer(encoder: Encoder, value: Any) =
        encoder.serializersModule.getPolymorphic(
            baseClass,
            value
        )

    abstract val baseClass: KClass<Any>
}

/*
 * Declares registration callbacks for building serializer setups: polymorphic subclasses, default
 * serializers and deserializers for each base class, and contextual providers keyed by class.
 * registerSerializer is the only member with a body; it registers a contextual provider that
 * ignores the type-argument serializers and always returns the given serializer.
 */
package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

interface SerializerRegistrar {
    fun <Base : Any, Sub : Base> registerPolymorphicSubclass(
        baseClass: KClass<Base>,
        actualClass: KClass<Sub>,
        actualSerializer: KSerializer<Sub>,
    )

    fun <Base : Any> registerDefaultDeserializer(
        baseClass: KClass<Base>,
        defaultDeserializerProvider: (String?) -> DeserializationStrategy<Base>?,
    )

    fun <T : Any> registerSerializer(kClass: KClass<T>, serializer: KSerializer<T>) {
        registerContextualProvider(kClass) { serializer }
    }

    fun <Base : Any> registerDefaultSerializer(
        baseClass: KClass<Base>,
        defaultSerializerProvider: (value: Base) -> SerializationStrategy<Base>?,
    )

    fun <T : Any> registerContextualProvider(
        kClass: KClass<T>,
        provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>,
    )

}

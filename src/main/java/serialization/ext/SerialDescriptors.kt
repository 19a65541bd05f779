/*
 * Descriptor helpers that attach a KClass to a descriptor by wrapping it, and later recover that
 * class to look up its serializer.
 */
package serialization.ext

import descriptors.WrappedDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import serialization.ContextHolder
import kotlin.reflect.KClass

fun SerialDescriptor.getCapturedKClass(): KClass<*>? {
	val descriptor = this
	return when {
		descriptor is ContextualDescriptor -> descriptor.kClass
		// Unwraps nested wrappers until a contextual descriptor is found; any other descriptor
		// yields null.
		descriptor is WrappedDescriptor -> descriptor.original.getCapturedKClass()
		else -> null
	}
}

fun ContextHolder.getSerializerDescriptor(descriptor: SerialDescriptor): SerialDescriptor? {
	// Returns null when no class was captured or findSerializer has no serializer for it.
	return descriptor.getCapturedKClass()?.let { kClass -> findSerializer(kClass)?.descriptor }
}

fun SerialDescriptor.withContext(context: KClass<*>): SerialDescriptor {
	return ContextualDescriptor(descriptor = this, kClass = context)
}

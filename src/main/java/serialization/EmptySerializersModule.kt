/*
 * Exposes one shared empty SerializersModule through the read-only empty property.
 */
package serialization

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

private val EMPTY: SerializersModule = EmptySerializersModule()

val empty: SerializersModule get() = EMPTY

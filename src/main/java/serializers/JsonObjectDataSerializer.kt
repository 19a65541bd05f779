package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

/**
 * Keeps a free-form JSON object (for example a campaign's custom params) as a JsonObject.
 */
object JsonObjectDataSerializer : KSerializer<JsonObject> by JsonObject.serializer()

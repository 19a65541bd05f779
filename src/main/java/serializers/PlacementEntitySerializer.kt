/*
 * Decides between the two placement forms by looking at the raw JSON object before any field is
 * decoded.
 */
package serializers

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Picks the placement form from the keys present: "event_numbers" gives a fixed-set placement,
 * anything else a repeated one.
 */
object PlacementEntitySerializer : JsonContentPolymorphicSerializer<PlacementEntity>(PlacementEntity::class) {
    /**
     * Only the presence of the key is checked, so even a null value picks the fixed-set form. An
     * element that is not a JSON object makes jsonObject throw IllegalArgumentException.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<PlacementEntity> =
        if (FixedSetPlacementEntity.JSON_KEY_EVENT_NUMBERS in element.jsonObject) {
            FixedSetPlacementEntity.serializer()
        } else {
            RepeatedPlacementEntity.serializer()
        }
}

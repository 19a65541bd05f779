/*
 * Turns placement config entities into PlacementProvider objects. toPlacement reads the entity's
 * type tag and hands the entity to the matching builder. Each builder creates the shared
 * PlacementData header through toPlacementData and adds its own counting fields. FIXED_SET yields
 * a FixedSetPlacement holding the entity's event numbers, and REPEATED yields a RepeatedPlacement.
 */
package app.campaign.mapping

import ads.placement.FixedSetPlacement
import ads.placement.RepeatedPlacement
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import placement.PlacementData
import placement.PlacementProvider
import placement.PlacementType

class PlacementMapper {

    private fun toFixedSetPlacement(placementEntity: FixedSetPlacementEntity): PlacementProvider {
        return FixedSetPlacement(
            data = toPlacementData(placementEntity),
            eventNumbers = placementEntity.eventNumbers
        )
    }

    private fun toPlacementData(placementEntity: PlacementEntity): PlacementData {
        return PlacementData(
            id = placementEntity.id,
            name = placementEntity.name,
            slug = placementEntity.slug,
            type = toPlacementType(placementEntity.type),
            eventName = placementEntity.eventName,
            eventParams = placementEntity.eventParams
        )
    }

    private fun toPlacementType(placementTypeEntity: PlacementTypeEntity): PlacementType = when (placementTypeEntity) {
        PlacementTypeEntity.FIXED_SET -> PlacementType.FIXED_SET
        PlacementTypeEntity.REPEATED -> PlacementType.REPEATED
    }

    /**
     * Field names change here: startingFrom becomes startEventsCount and repeatEvery becomes
     * deltaEventsCount, with the values passed through as they are.
     */
    private fun toRepeatedPlacement(placementEntity: RepeatedPlacementEntity): PlacementProvider {
        return RepeatedPlacement(
            data = toPlacementData(placementEntity),
            startEventsCount = placementEntity.startingFrom,
            deltaEventsCount = placementEntity.repeatEvery
        )
    }

    fun toPlacement(dataEntity: PlacementEntity): PlacementProvider {
        // The branch is chosen by the type tag, and the cast must agree with it. A REPEATED tag on
        // an entity that is not a RepeatedPlacementEntity throws ClassCastException.
        return when (dataEntity.type) {
            PlacementTypeEntity.FIXED_SET -> toFixedSetPlacement(dataEntity as FixedSetPlacementEntity)
            PlacementTypeEntity.REPEATED -> toRepeatedPlacement(dataEntity as RepeatedPlacementEntity)
        }
    }
}

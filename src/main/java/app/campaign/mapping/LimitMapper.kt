/*
 * Converts limit config entities into Limit models. The type enum is mapped to LimitType by
 * matching constant names, and id, name, slug, value and the reset-on-app-update flag are copied
 * unchanged.
 */
package app.campaign.mapping

import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitTypeEntity
import limits.Limit
import limits.LimitType

class LimitMapper {

    /**
     * This is an exhaustive when with no else, so a new LimitTypeEntity constant must be mapped
     * here before the code compiles.
     */
    private fun toLimitType(typeEntity: LimitTypeEntity): LimitType = when (typeEntity) {
        LimitTypeEntity.IMPRESSIONS -> LimitType.IMPRESSIONS
        LimitTypeEntity.ACCEPTS -> LimitType.ACCEPTS
        LimitTypeEntity.DECLINES -> LimitType.DECLINES
        LimitTypeEntity.FREQUENCY -> LimitType.FREQUENCY
    }

    fun toLimit(dataEntity: LimitEntity): Limit {
        return Limit(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug,
            type = toLimitType(dataEntity.type),
            value = dataEntity.value,
            resetOnAppUpdate = dataEntity.resetOnAppUpdate
        )
    }
}

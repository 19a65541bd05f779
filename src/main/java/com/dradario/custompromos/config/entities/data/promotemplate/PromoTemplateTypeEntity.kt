/*
 * Two promo template kinds, serialized by their constant names; the companion also holds the
 * lowercase strings promo and notification.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import kotlinx.serialization.Serializable

@Serializable
enum class PromoTemplateTypeEntity {

    PROMO,

    NOTIFICATION;

    companion object {
        const val JSON_VALUE_PROMO = "promo"
        const val JSON_VALUE_NOTIFICATION = "notification"
    }
}

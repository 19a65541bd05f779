package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only these four lowercase strings decode. Any other type string fails to decode.
 */
@Serializable
enum class LimitTypeEntity {

    @SerialName("impressions")
    IMPRESSIONS,

    @SerialName("accepts")
    ACCEPTS,

    @SerialName("declines")
    DECLINES,

    @SerialName("frequency")
    FREQUENCY,

}

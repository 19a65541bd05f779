package com.dradario.custompromos.config.entities.data.inapp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are snake_case and neither field has a default, so JSON missing either key fails to
 * decode.
 */
@Serializable
class InAppEntity(
    @SerialName("product_id") val productId: String,
    @SerialName("product_type") val productType: String
)

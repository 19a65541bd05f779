/*
 * Holds one system-alert creative under the serial name "system_alert": the CreativeEntity
 * identity fields plus the title, body, close-button and action-button text, one text field more
 * than the notification alert.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("system_alert")
class SystemAlertCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("close_button") val closeButtonText: String,
    @SerialName("action_button") val actionButtonText: String
) : CreativeEntity() {

    /**
     * Computed rather than stored, so it stays out of the serialized form and always matches this
     * class.
     */
    override val type
        get() = CreativeTypeEntity.SYSTEM_ALERT
}

/*
 * Holds one notification-alert creative: the shared CreativeEntity identity fields plus the title,
 * body and close-button text, under the class serial name "notification_alert".
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("notification_alert")
class NotificationCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("title") val titleText: String,
    @SerialName("body") val bodyText: String,
    @SerialName("close_button") val closeButtonText: String
) : CreativeEntity() {

    /**
     * A getter with no backing field, so serialization neither reads nor writes it and the type
     * always comes from the class itself.
     */
    override val type
        get() = CreativeTypeEntity.NOTIFICATION_ALERT
}

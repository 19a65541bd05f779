/*
 * Campaign state enum whose @SerialName annotations map each constant to a lowercase JSON string,
 * e.g. "running" to RUNNING.
 */
package com.dradario.custompromos.config.entities.data.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CampaignStatusEntity {
    @SerialName("running")
    RUNNING,
    @SerialName("suspended")
    SUSPENDED,
    @SerialName("archived")
    ARCHIVED
}

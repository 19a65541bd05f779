package com.dradario.custompromos.config.entities.data.campaign

/**
 * A campaign whose content is loaded before it is shown: the load timeout in seconds ("timeout")
 * and the optional pre-cache step ("precache_step").
 */
interface LoadableCampaignEntity {
    val loadTimeoutSeconds: Int
    val preCacheStep: Int?
}

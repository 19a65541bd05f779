/*
 * Serializable payload of platform, user, app, OS, locale and device details. Several properties
 * use different JSON keys, for example userId is written as "userID".
 */
package com.dradario.custompromos.config.entities.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * userPropertiesJson accepts any JSON value (object, array or primitive) and is serialized as-is
 * under "properties".
 */
@Serializable
class ConfigRequestEntity(
        val platform: String,

        @SerialName("userID")
        val userId: String,
        val osVersion: String,
        val appVersion: String,

        @SerialName("initialVersion")
        val initialAppVersion: String,
        val language: String,
        val region: String,

        @SerialName("device")
        val deviceType: String,
        val deviceModel: String,

        @SerialName("properties")
        val userPropertiesJson: JsonElement
)

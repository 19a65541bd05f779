/*
 * Decodes a subscription status reply: the JSON key "status" fills success, and a missing
 * subscribed or error becomes false or null.
 */
package com.dradario.multisubscription.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SubscribedStatusResponse(
    @SerialName("status") val success: Boolean,
    val subscribed: Boolean = false,
    val error: String? = null
)

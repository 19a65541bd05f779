/*
 * Holds a dialog type, minimum age and country as a kotlinx-serializable value.
 */
package com.dradario.gdpr.base

import kotlinx.serialization.Serializable

@Serializable
class ConsentResultSerializable(
        val dialogType: String,
        val minAge: Int,
        val country: String
)

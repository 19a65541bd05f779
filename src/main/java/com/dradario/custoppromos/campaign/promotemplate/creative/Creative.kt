/*
 * Immutable value holding a creative's id, name and language strings.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative

data class Creative(val id: String, val name: String, val language: String)

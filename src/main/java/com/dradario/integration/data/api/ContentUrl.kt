/*
 * Holds the pair of URLs for meta data and packs content.
 */
package com.dradario.integration.data.api

data class ContentUrl(
        val metaUrl: String,
        val packsUrl: String
)

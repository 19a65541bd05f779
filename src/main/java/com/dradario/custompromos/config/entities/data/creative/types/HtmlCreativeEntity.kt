/*
 * HTML creative holding the address of its page, chosen during polymorphic decoding by the
 * inapp_html discriminator value.
 */
package com.dradario.custompromos.config.entities.data.creative.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(CreativeTypeEntity.JSON_VALUE_INAPP_HTML)
class HtmlCreativeEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val language: String,
    @SerialName("url")
    val htmlUrl: String
) : CreativeEntity() {
    override val type: CreativeTypeEntity
        get() = CreativeTypeEntity.INAPP_HTML

}

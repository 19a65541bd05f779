/*
 * Creative data paired with the URL of HTML content.
 */
package creative.model

import app.creative.CreativeData
import app.creative.CreativeDataHolder

data class HtmlCreative(
    override val data: CreativeData,
    val htmlUrl: String
) : CreativeDataHolder

/*
 * Creative data paired with the URL of a banner image.
 */
package creative.model

import app.creative.CreativeData
import app.creative.CreativeDataHolder

data class BannerCreative(
    override val data: CreativeData,
    val bannerImageUrl: String
) : CreativeDataHolder

/*
 * Creative data paired with a system alert's title, body, action and close texts.
 */
package creative.model

import app.creative.CreativeData
import app.creative.CreativeDataHolder

data class SystemAlertCreative(
    override val data: CreativeData,
    val titleText: String,
    val bodyText: String,
    val actionButtonText: String,
    val closeButtonText: String
) : CreativeDataHolder

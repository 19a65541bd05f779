/*
 * Creative data paired with a notification's title, body and close-button text.
 */
package creative.model

import app.creative.CreativeData
import app.creative.CreativeDataHolder

data class NotificationCreative(
    override val data: CreativeData,
    val titleText: String,
    val bodyText: String,
    val closeButtonText: String
) : CreativeDataHolder

/*
 * Holds a cross-promotion row for the song list, built from a feature promo item. Each missing
 * text field becomes an empty string, and the item keeps its resolved promo type.
 */
package musician.model

import com.dradario.integration.features.selrovex.base.SongListItemFeature
import instruments.SongListItem

class CrossPromoItem(
    override var title: CharSequence,
    override var description: CharSequence,
    override var iconUrl: String,
    val buttonText: String,
    val labelText: String,
    val url: String,
    val packageName: String,
    val type: SongListItemFeature.PromoType2
) : SongListItem {

    companion object {
        fun fromFeatureItem(featureItem: SongListItemFeature.SongListPromoItem) = with(featureItem) {

            // The feature's appId fills packageName. The raw type value is resolved through
            // PromoType2.findByValue.
            CrossPromoItem(title ?: "",
                    description ?: "",
                    iconUrl ?: "",
                    buttonText ?: "",
                    labelText ?: "",
                    url ?: "",
                    appId ?: "",
                    SongListItemFeature.PromoType2.findByValue(featureItem.type))
        }
    }
}

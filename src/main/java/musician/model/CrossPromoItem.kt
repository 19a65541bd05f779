package musician.model

import com.dradario.integration.features.selrovex.base.SelrovexItemFeature
import instruments.SelrovexItem

class CrossPromoItem(
    override var title: CharSequence,
    override var description: CharSequence,
    override var iconUrl: String,
    val buttonText: String,
    val labelText: String,
    val url: String,
    val packageName: String,
    val type: SelrovexItemFeature.PromoType2
) : SelrovexItem {

    companion object {
        /**
         * Every null field of the feature item becomes an empty string, so the item never holds
         * nulls. appId is stored as packageName.
         */
        fun fromFeatureItem(featureItem: SelrovexItemFeature.SelrovexPromoItem) = with(featureItem) {

            CrossPromoItem(title ?: "",
                    description ?: "",
                    iconUrl ?: "",
                    buttonText ?: "",
                    labelText ?: "",
                    url ?: "",
                    appId ?: "",
                    SelrovexItemFeature.PromoType2.findByValue(featureItem.type))
        }
    }
}

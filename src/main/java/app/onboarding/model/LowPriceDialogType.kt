/*
 * Maps a config string to one of three low-price dialog variants and loads the matching dialog
 * feature. A caller first turns a stored key into a type through fromConfigValue, then calls
 * loadFeature on that type with a FeatureProvider. The subtypes share no state; each one only
 * holds its own key. Because the class is sealed, adding a variant means adding both a key branch
 * and a loading branch.
 */
package app.onboarding.model

import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_31_DialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_32_DialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_41_DialogFeature
import app.feature.FeatureProvider
import app.feature.getFeatureOrTemplate
import io.reactivex.Single

sealed class LowPriceDialogType {

    /**
     * fromConfigValue matches these keys in order, so every key must differ from the others.
     */
    object LowPrice331Type : LowPriceDialogType() {
        private val configKey = "low_price_dialog_3_31"
        val configValue: String get() = configKey
    }

    object LowPrice332Type : LowPriceDialogType() {
        private val configKey = "low_price_dialog_3_32"
        val configValue: String get() = configKey
    }

    object LowPrice341Type : LowPriceDialogType() {
        private val configKey = "low_price_dialog_3_41"
        val configValue: String get() = configKey
    }

    // The given instance serves as fallback when loading the feature fails
    fun loadFeature(featureProvider: FeatureProvider): Single<out LowPriceDialogFeature> {
        // The when has no else because it covers every sealed subtype. Each call builds a new
        // fallback instance.
        return when (this) {
            is LowPrice331Type -> {
                val fallback = LowPrice_3_31_DialogFeature()
                featureProvider.getFeatureOrTemplate(fallback)
            }

            is LowPrice332Type -> {
                val fallback = LowPrice_3_32_DialogFeature()
                featureProvider.getFeatureOrTemplate(fallback)
            }

            is LowPrice341Type -> {
                val fallback = LowPrice_3_41_DialogFeature()
                featureProvider.getFeatureOrTemplate(fallback)
            }
        }
    }

    companion object {
        /**
         * Strings are matched exactly, so "low_price_dialog_3_32" gives LowPrice332Type. Any other
         * string, including a key with different case or extra spaces, makes error() throw an
         * IllegalStateException.
         */
        fun fromConfigValue(configValue: String): LowPriceDialogType {
            return when (configValue) {
                LowPrice331Type.configValue -> LowPrice331Type
                LowPrice332Type.configValue -> LowPrice332Type
                LowPrice341Type.configValue -> LowPrice341Type

                else -> error("Unsupported low price dialog type")
            }
        }
    }
}

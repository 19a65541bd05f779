/*
 * Models the onboarding variants as a sealed hierarchy of singleton objects and turns a
 * configuration string into a loaded feature. A caller first passes a config value to
 * fromConfigValue, which matches it against each object's configKey, then calls provideFeature on
 * the result with a FeatureProvider. That call builds a default feature instance for the variant
 * and asks the provider for the feature under that instance's key. It logs any error and falls
 * back to the default instance. Two variants also name a raw video and a placeholder drawable
 * resource for a background video.
 */
package app.onboarding.model

import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R
import com.dradario.integration.features.onboarding.feature.OnboardingFeature
import com.dradario.integration.features.onboarding.feature.SinglePageOnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_26_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_30_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_32_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_33_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_36_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_2_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_42_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_47_OnboardingFeature
import io.reactivex.Single

/**
 * Split into SinglePage and MultiPage branches; provideFeature dispatches on that split before
 * createFeature picks the exact MultiPage variant.
 */
sealed class OnboardingType {

    /**
     * Each object's key is distinct, so fromConfigValue finds at most one match; changing a key
     * changes which configuration value selects that variant.
     */
    internal abstract val configKey: String

    /**
     * Null by default; MultiPage3_38 and MultiPage3_38_2 narrow this to a non-null Int, which
     * Kotlin allows when overriding a nullable property type.
     */
    internal open val backgroundVideoRes: Int? get() = null

    internal open val placeholderRes: Int? get() = null

    /**
     * Off by default; among the types declared here only MultiPage3_38 and MultiPage3_38_2 turn it
     * on, and MultiPage3_47 restates false.
     */
    internal open val isVideoEnabled: Boolean get() = false

    /**
     * Its one variant, SinglePage3_30, loads SinglePageOnboardingFeature, because provideFeature
     * matches any SinglePage object the same way.
     */
    sealed class SinglePage : OnboardingType() {
        internal object SinglePage3_30 : SinglePage() {
            internal override val configKey: String = "onboarding_single_page_3_30"
        }
    }

    sealed class MultiPage : OnboardingType() {
        internal object MultiPage3_26 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_26"
        }

        internal object MultiPage3_30 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_30"
        }

        internal object MultiPage3_32 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_32"
        }

        internal object MultiPage3_33 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_33"
        }

        internal object MultiPage3_36 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_36"
        }

        internal object MultiPage3_38 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_38"

            override val isVideoEnabled: Boolean get() = true

            /**
             * Shared with MultiPage3_38_2, along with the placeholder, so both variants use the
             * same video.
             */
            override val backgroundVideoRes: Int get() = R.raw.onboarding_background_video_3_38

            override val placeholderRes: Int get() = R.drawable.image_ob_video_placeholder_3_38
        }

        internal object MultiPage3_38_2 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_38_2"

            override val isVideoEnabled: Boolean get() = true

            override val backgroundVideoRes: Int get() = R.raw.onboarding_background_video_3_38

            override val placeholderRes: Int get() = R.drawable.image_ob_video_placeholder_3_38
        }

        internal object MultiPage3_42 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_42"
        }

        internal object MultiPage3_47 : MultiPage() {
            internal override val configKey: String = "onboarding_multi_page_3_47"

            override val isVideoEnabled: Boolean get() = false
        }
    }

    /**
     * The return type is inferred from both branches; the SinglePage branch is handled inline
     * here, while MultiPage variants go through createFeature.
     */
    internal fun provideFeature(featureProvider: FeatureProvider) =
        when (this) {
            is SinglePage -> {
                // Made before the request so its key selects what to load and the same instance
                // can be emitted as the fallback.
                val template = SinglePageOnboardingFeature()
                // doOnError sits before onErrorReturnItem so the failure is logged before being
                // replaced; swapped, the error would be swallowed first and never logged, and in
                // either order subscribers receive the template instead of an error.
                featureProvider.get(template.key, SinglePageOnboardingFeature::class.java)
                    .doOnError(ErrorLogger::logError)
                    .onErrorReturnItem(template)
            }

            is MultiPage -> createFeature(this, featureProvider)
            else -> error("Unsupported onboarding type")
        }

    companion object {
        /**
         * Turns a configuration string into its variant, for example "onboarding_multi_page_3_38"
         * yields MultiPage3_38; any string not listed makes error() throw IllegalStateException.
         */
        internal fun fromConfigValue(configValue: String): OnboardingType {
            val type = when (configValue) {
                MultiPage.MultiPage3_26.configKey -> MultiPage.MultiPage3_26
                MultiPage.MultiPage3_30.configKey -> MultiPage.MultiPage3_30
                MultiPage.MultiPage3_32.configKey -> MultiPage.MultiPage3_32
                MultiPage.MultiPage3_33.configKey -> MultiPage.MultiPage3_33
                MultiPage.MultiPage3_36.configKey -> MultiPage.MultiPage3_36
                MultiPage.MultiPage3_38.configKey -> MultiPage.MultiPage3_38
                MultiPage.MultiPage3_38_2.configKey -> MultiPage.MultiPage3_38_2
                MultiPage.MultiPage3_42.configKey -> MultiPage.MultiPage3_42
                MultiPage.MultiPage3_47.configKey -> MultiPage.MultiPage3_47
                // The single-page key is checked last, but since every key differs the order of
                // branches does not change the result.
                SinglePage.SinglePage3_30.configKey -> SinglePage.SinglePage3_30
                else -> error("Unsupported onboarding type")
            }

            return type
        }
    }

    /**
     * This when has no else branch because it covers every MultiPage object declared here, so
     * adding a MultiPage variant without a matching branch fails to compile.
     */
    private fun createFeature(type: OnboardingType.MultiPage, featureProvider: FeatureProvider): Single<out OnboardingFeature> {
        return when (type) {
            is OnboardingType.MultiPage.MultiPage3_26 -> {
                // Each branch repeats the SinglePage pattern: a default instance supplies both the
                // lookup key and the fallback, and the concrete class is passed so the provider
                // can return that type.
                val template = MultiPage_3_26_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_26_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_30 -> {
                val template = MultiPage_3_30_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_30_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_32 -> {
                val template = MultiPage_3_32_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_32_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_33 -> {
                val template = MultiPage_3_33_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_33_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_36 -> {
                val template = MultiPage_3_36_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_36_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_38 -> {
                val template = MultiPage_3_38_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_38_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_38_2 -> {
                val template = MultiPage_3_38_2_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_38_2_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_42 -> {
                val template = MultiPage_3_42_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_42_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
            is OnboardingType.MultiPage.MultiPage3_47 -> {
                // Same pattern for the last variant; restating isVideoEnabled as false in
                // MultiPage3_47 has no effect here, since createFeature never reads it.
                val template = MultiPage_3_47_OnboardingFeature()
                featureProvider.get(template.key, MultiPage_3_47_OnboardingFeature::class.java).doOnError(ErrorLogger::logError).onErrorReturnItem(template)
            }
        }
    }
}

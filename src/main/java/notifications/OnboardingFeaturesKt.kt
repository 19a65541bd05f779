/*
 * Builds one reactive lookup that fetches every onboarding, low-price dialog and trial promo
 * feature from a FeatureProvider and gathers the results into a single list. Each entry pairs a
 * freshly built default instance with a provider lookup of the same class. The default's key
 * selects what to fetch, and the default itself becomes the fallback value. Nothing reaches the
 * caller until the returned Single is subscribed. The lookups then run one after another and
 * complete as one list.
 */
package notifications

import com.dradario.integration.features.onboarding.feature.OnboardingTypeFeature
import com.dradario.integration.features.onboarding.feature.SinglePageOnboardingFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogTypeFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_31_DialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_32_DialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPrice_3_41_DialogFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_26_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_30_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_32_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_33_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_36_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_2_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_OnboardingFeature
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_42_OnboardingFeature
import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature
import app.config.Keyed
import app.feature.FeatureProvider
import io.reactivex.Single
import io.reactivex.Flowable

// Each feature is loaded by its key; on failure the error is printed and the default instance is used.
fun FeatureProvider.loadFeatures(): Single<List<Keyed>> {
    // Each default instance is created here, when the list is built, not when the lookup runs. If
    // the returned Single is subscribed more than once, a failed lookup hands back this same
    // object each time. Because every entry ends in onErrorReturn, an error emitted by one lookup
    // cannot fail the whole list. A new entry added without that step would let its error end the
    // combined result. For example, fifteen entries where the third lookup fails still give
    // fifteen items, with the third being its default.
    val features = listOf(
        OnboardingTypeFeature().let { feature ->
            get(feature.key, OnboardingTypeFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        SinglePageOnboardingFeature().let { feature ->
            get(feature.key, SinglePageOnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_26_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_26_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_30_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_30_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_32_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_32_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_33_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_33_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_36_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_36_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_38_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_38_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_38_2_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_38_2_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        MultiPage_3_42_OnboardingFeature().let { feature ->
            get(feature.key, MultiPage_3_42_OnboardingFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        LowPriceDialogTypeFeature().let { feature ->
            get(feature.key, LowPriceDialogTypeFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        LowPrice_3_31_DialogFeature().let { feature ->
            get(feature.key, LowPrice_3_31_DialogFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        LowPrice_3_32_DialogFeature().let { feature ->
            get(feature.key, LowPrice_3_32_DialogFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        LowPrice_3_41_DialogFeature().let { feature ->
            get(feature.key, LowPrice_3_41_DialogFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        },
        TrialUnsubPromoFeature().let { feature ->
            get(feature.key, TrialUnsubPromoFeature::class.java)
                .doOnError { it.printStackTrace() }
                .onErrorReturn { feature }
        }
    )

    // concatMapSingle subscribes to the next Single only after the previous one succeeds. The
    // lookups therefore never overlap, and the list keeps exactly the order written above, for
    // example TrialUnsubPromoFeature always last. toList emits once, after the last lookup
    // completes. If any Single here still errors, the sequence stops at that point and the caller
    // receives that error instead of a partial list.
    return Flowable.fromIterable(features)
        .concatMapSingle { it }
        .toList()
}

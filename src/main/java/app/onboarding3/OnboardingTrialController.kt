package app.onboarding3

import android.content.Context
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.messaging.OnboardingPage
import app.onboarding.model.OnboardingType
import app.prefs3.PreferenceStore
import app.storage.AttributionMatcher
import app.storage.versionCode
import com.dradario.integration.features.onboarding.feature.AttributionData
import com.dradario.integration.features.onboarding.feature.OnboardingAttributionFeature
import com.dradario.integration.features.onboarding.feature.OnboardingTypeFeature
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import rx.b_2
import rx.f
import preferences.Preferences
import qn.o_2
import qn.w_2
import ro.a_2
import ro.f_2

class OnboardingTrialController(
    private val featureProvider: FeatureProvider,
    private val attributionDataSource: PreferenceStore,
    private val context: Context,
    private val prefs: Preferences,
    fetchIsPremium: MultisubscriptionCheck
) : OnboardingTypesRepository {

    private val configSubject: f_2<OnboardingType> = a_2.I0()
    private val trialTypeSubject: f_2<OnboardingPage> = a_2.I0()
    private var subscription: un.b_2 = un.c_2.b()
    override val configs: o_2<OnboardingType> = configSubject
    override val trialTypes: o_2<OnboardingPage> = trialTypeSubject

    init {
        subscription = fetchIsPremium()
            .r { getFeature(it) }
            .r { isEnabled(it) }
            .r { requireOnboardingNotCompleted(it) }
            .r { feature ->
                val template = OnboardingAttributionFeature()
                featureProvider.get(
                    template.key,
                    OnboardingAttributionFeature::class.java
                )
                    .m(ErrorLogger::logError)
                    .A { template }
                    .y { feature to it }
            }
            .q { (typeFeature, attributionFeature) ->
                !attributionFeature.isEnabled && typeFeature.typeConfigValue != typeFoundInAttribution
            }
            .i { (typeFeature, _) ->
                OnboardingPage.create(typeFeature.trialTypeConfigValue)
            }
            .s(
                OnboardingAttributionFeature().let { template ->
                    featureProvider
                        .get(
                            template.key,
                            OnboardingAttributionFeature::class.java
                        )
                        .m(ErrorLogger::logError)
                        .A { template }
                }
                    .r { obj: OnboardingAttributionFeature ->
                        resolveAttribution(obj)
                            .Z { OnboardingPage.create(it.onboardingId, it.purchaseScreenId) }
                            .E()
                    }
            )
            .f(configSubject::onError, ::emitTrialType)
    }

    private fun requireOnboardingNotCompleted(
        feature: OnboardingTypeFeature
    ): w_2<OnboardingTypeFeature> {
        // This cast throws ClassCastException when prefs is not an IntegrationPreferences.
        val integrationPrefs = prefs as IntegrationPreferences
        // Onboarding runs again after completion only when the installed version code is higher
        // than the stored latest one, e.g. stored 120 and installed 121.
        return if (!integrationPrefs.isOnboardingCompleted || context.versionCode > integrationPrefs.latestAppVersionCode) {
            w_2.x(feature)
        } else {
            w_2.o(IllegalStateException("OB is completed and no app updates"))
        }
    }

    private fun isEnabled(feature: OnboardingTypeFeature): w_2<OnboardingTypeFeature> {
        return if (feature.enabled) {
            w_2.x(feature)
        } else {
            w_2.o(IllegalStateException("OB is disabled"))
        }
    }

    /**
     * Premium users get an error here, so the feature is never fetched for them.
     */
    private fun getFeature(isPremium: Boolean): w_2<OnboardingTypeFeature> {
        if (isPremium) {
            return w_2.o(IllegalStateException("OB should be shown only for free users"))
        }
        val template = OnboardingTypeFeature()
        return featureProvider
            .get(template.key, OnboardingTypeFeature::class.java)
            .m(ErrorLogger::logError)
            .A { template }
            .n { feature ->
                emitConfig(OnboardingType.fromConfigValue(feature.typeConfigValue))
                emitTrialType(OnboardingPage.create(feature.trialTypeConfigValue))
            }
    }

    private fun resolveAttribution(
        feature: OnboardingAttributionFeature
    ): o_2<AttributionData> {
        val attributionInput = attributionDataSource.load()
        val template = OnboardingTypeFeature()
        val obFeatureInput = featureProvider
            .get(template.key, OnboardingTypeFeature::class.java)
            .m(ErrorLogger::logError)
            .A { template }
            .L()

        return b_2.a(attributionInput, obFeatureInput).Z { (attribution, onboarding) ->
            val data = AttributionMatcher.findMatchingAttribution(
                attribution,
                feature.attributions.toList()
            )

            // This is any attribution value containing "organic" in any case, e.g.
            // "Organic_Search".
            val organic = attribution.values.firstOrNull { it.contains("organic", ignoreCase = true) }

            // Organic installs keep the matched data only when it is organic itself;
            // otherwise the onboarding's own trial type is used.
            when {
                // Here "organic" must match exactly, while the check above matches any case and
                // any substring.
                organic != null && data != null && data.attributionTarget == "organic" -> data
                organic != null -> AttributionData().apply { onboardingId = onboarding.trialTypeConfigValue }
                // With no stored attribution or no matching entry, the onboarding's own trial type
                // is used.
                attribution.isEmpty() || data == null ->
                    AttributionData().apply { onboardingId = onboarding.trialTypeConfigValue }
                else -> data
            }
        }
    }

    private fun emitConfig(value: OnboardingType) {
        configSubject.b(value)
    }

    override fun emitTrialType(trialType: OnboardingPage) {
        trialTypeSubject.b(trialType)
    }

    companion object {
        /**
         * This is the type config value that marks onboarding as driven by attribution.
         */
        private const val typeFoundInAttribution = "attribution"
    }
}

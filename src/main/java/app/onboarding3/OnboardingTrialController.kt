/*
 * Decides which onboarding config and trial page to publish for free users and exposes them
 * through two BehaviorSubjects that replay the latest value to late subscribers. One Rx chain,
 * built in init, checks premium status, then loads the onboarding-type feature and gates on it. On
 * success it emits a config and a first trial page, and then either re-emits the feature's trial
 * type or resolves a page from stored attribution data. Feature fetch errors are logged and
 * replaced by default feature objects. Gate failures surface only as an error on configs.
 */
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
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import prefs.IntegrationPreferences as Preferences

class OnboardingTrialController(
    private val featureProvider: FeatureProvider,
    private val attributionDataSource: PreferenceStore,
    private val context: Context,
    private val prefs: Preferences,
    fetchIsPremium: MultisubscriptionCheck
) : OnboardingTypesRepository {

    private val configSubject: Subject<OnboardingType> = BehaviorSubject.create()
    private val trialTypeSubject: Subject<OnboardingPage> = BehaviorSubject.create()
    private var subscription: Disposable = Disposables.disposed()
    override val configs: Observable<OnboardingType> = configSubject
    override val trialTypes: Observable<OnboardingPage> = trialTypeSubject

    init {
        // Steps run in order: premium check, type feature, enabled gate, completion gate. Any
        // error here skips every later step and goes to configSubject.onError, so trialTypes gets
        // nothing.
        subscription = fetchIsPremium()
            .flatMap { getFeature(it) }
            .flatMap { isEnabled(it) }
            .flatMap { requireOnboardingNotCompleted(it) }
            .doOnSuccess { feature ->
                emitConfig(OnboardingType.fromConfigValue(feature.typeConfigValue))
                // This is the first value on trialTypes; the final subscriber can emit a second
                // page afterwards.
                emitTrialType(OnboardingPage.create(feature.trialTypeConfigValue))
            }
            .flatMap { feature ->
                val template = OnboardingAttributionFeature()
                // If this fetch fails, the default OnboardingAttributionFeature is used, so the
                // filter below still gets a pair.
                featureProvider.get(
                    template.key,
                    OnboardingAttributionFeature::class.java
                )
                    .doOnError(ErrorLogger::logError)
                    .onErrorReturn { template }
                    .map { feature to it }
            }
            .filter { (typeFeature, attributionFeature) ->
                !attributionFeature.isEnabled && typeFeature.typeConfigValue != typeFoundInAttribution
            }
            .map { (typeFeature, _) ->
                OnboardingPage.create(typeFeature.trialTypeConfigValue)
            }
            .switchIfEmpty(
                OnboardingAttributionFeature().let { template ->
                    featureProvider
                        .get(
                            template.key,
                            OnboardingAttributionFeature::class.java
                        )
                        .doOnError(ErrorLogger::logError)
                        .onErrorReturn { template }
                }
                    .flatMap { obj: OnboardingAttributionFeature ->
                        resolveAttribution(obj)
                            .map { OnboardingPage.create(it.onboardingId, it.purchaseScreenId) }
                            .firstOrError()
                    }
            )
            .subscribeBy(configSubject::onError, ::emitTrialType)
    }

    private fun requireOnboardingNotCompleted(
        feature: OnboardingTypeFeature
    ): Single<OnboardingTypeFeature> {
        // This cast throws ClassCastException if prefs is not a di.IntegrationPreferences. Inside
        // flatMap that exception becomes a chain error.
        val integrationPrefs = prefs as IntegrationPreferences
        // The gate passes when isPlaying() is false or the app's versionCode is above
        // getElapsedTime(), e.g. versionCode 120 against a stored 118 passes, while 118 against
        // 118 fails.
        return if (!integrationPrefs.isPlaying() || context.versionCode > integrationPrefs.getElapsedTime()) {
            Single.just(feature)
        } else {
            Single.error(IllegalStateException("OB is completed and no app updates"))
        }
    }

    private fun isEnabled(feature: OnboardingTypeFeature): Single<OnboardingTypeFeature> {
        return if (feature.enabled) {
            Single.just(feature)
        } else {
            Single.error(IllegalStateException("OB is disabled"))
        }
    }

    /**
     * Premium users stop the chain here. A failed fetch yields a default OnboardingTypeFeature,
     * whose enabled value then decides the next gate.
     */
    private fun getFeature(isPremium: Boolean): Single<OnboardingTypeFeature> {
        if (isPremium) {
            return Single.error(IllegalStateException("OB should be shown only for free users"))
        }
        val template = OnboardingTypeFeature()
        return featureProvider
            .get(template.key, OnboardingTypeFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturn { template }
    }

    /**
     * Pairs each attribution snapshot from the store with one type-feature fetch. combineLatest
     * emits on every store update, and the caller keeps only the first result.
     */
    private fun resolveAttribution(
        feature: OnboardingAttributionFeature
    ): Observable<AttributionData> {
        val attributionInput = attributionDataSource.load()
        val template = OnboardingTypeFeature()
        val obFeatureInput = featureProvider
            .get(template.key, OnboardingTypeFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturn { template }
            .toObservable()

        return Observables.combineLatest(attributionInput, obFeatureInput).map { (attribution, onboarding) ->
            val data = AttributionMatcher.findMatchingAttribution(
                attribution,
                feature.attributions.toList()
            )

            // A source counts as organic if any attribution value contains "organic" in any letter
            // case.
            val organic = attribution.values.firstOrNull { it.contains("organic", ignoreCase = true) }

            // Organic installs keep the matched data only when it is organic itself;
            // otherwise the onboarding's own trial type is used.
            when {
                organic != null && data != null && data.attributionTarget == "organic" -> data
                organic != null -> AttributionData().apply { onboardingId = onboarding.trialTypeConfigValue }
                // An empty attribution map always ends here, because it has no organic value. For
                // example, {} yields AttributionData whose onboardingId is the feature's
                // trialTypeConfigValue.
                attribution.isEmpty() || data == null ->
                    AttributionData().apply { onboardingId = onboarding.trialTypeConfigValue }
                else -> data
            }
        }
    }

    private fun emitConfig(value: OnboardingType) {
        configSubject.onNext(value)
    }

    /**
     * This is public through the interface, so outside callers push onto the same subject the init
     * chain uses.
     */
    override fun emitTrialType(trialType: OnboardingPage) {
        trialTypeSubject.onNext(trialType)
    }

    companion object {
        /**
         * A typeConfigValue equal to this routes the chain into attribution resolution, even when
         * attribution is disabled.
         */
        private const val typeFoundInAttribution = "attribution"
    }
}

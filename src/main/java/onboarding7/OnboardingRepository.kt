/*
 * Supplies onboarding data as Singles. The onboarding type and the pages are built lazily and
 * cached, and the pages are derived from the type. Notification params come from a remote feature,
 * with a default fallback.
 */
package onboarding7

import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import app.onboarding3.OnboardingTypesRepository
import com.dradario.integration.features.onboarding.notification.OnboardingNotificationFeature
import di.provider.DrumOnboardingNotificationParams
import io.reactivex.Single
import onboarding.OnboardingPageSelector

class OnboardingRepository(
    private val featureProvider: FeatureProvider,
    private val pageProvider: OnboardingPageSelector,
    private val onboaredingTypesRepository: OnboardingTypesRepository
) : OnboardingData {
    /**
     * LazyThreadSafetyMode.NONE assumes first access from one thread. cache() replays the first
     * config to later subscribers. firstOrError errors if configs completes empty.
     */
    private val cachedOnboardingType by lazy(LazyThreadSafetyMode.NONE) {
        onboaredingTypesRepository
            .configs
            .firstOrError()
            .cache()
    }

    private val cachedPages by lazy(LazyThreadSafetyMode.NONE) {
        // Reuses the cached type, so pages resolve only after the type does, and only once.
        getOnboardingType()
            .flatMap { pageProvider.getPages(it) }
            .cache()
    }

    override fun getOnboardingType(): Single<OnboardingType> = cachedOnboardingType

    override fun observeCards(): Single<List<OnboardingPage>> = cachedPages

    override fun observeProgress(): Single<DrumOnboardingNotificationParams> {
        val feature = OnboardingNotificationFeature()
        // On a lookup error the default-constructed feature is used. If `enable` is false the
        // Maybe is empty, and toSingle then fails with NoSuchElementException.
        return featureProvider
            .get(feature.key, OnboardingNotificationFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(feature)
            .filter { it.enable }
            .map { DrumOnboardingNotificationParams(it.title, it.message, it.color, it.delay) }
            .toSingle()
    }

    /**
     * Yields four paths: button1, button1, button2, button3.
     */
    override fun getTopics(): List<String> = arrayOf(1, 1, 2, 3)
        .map { "sfx/onboarding/button%s.mp3".format(it) }
}

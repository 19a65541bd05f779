/*
 * Serves as the shared application base that host apps extend. During onCreate it installs a
 * process-wide error handler, builds the dependency graph from app, database and network modules
 * and injects itself into that graph. Subclasses must implement getContentUrl and getAppId, and
 * must override whichever open getters the rest of the program calls, because each default getter
 * throws NotImplementedError. State created in onCreate lives in lateinit fields, so nothing may
 * read them before onCreate has run.
 */
package com.dradario.integration

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import app.di.AppComponent
import app.di.AppComponents
import app.di2.AppModule
import app.di2.DatabaseModule
import app.di2.NetworkModule
import app.feature.FeatureProvider
import app.feature.VideoAdPlayer
import app.menu.PromoAnalyst
import app.menu.Switchable
import app.onboarding.attribution.AttributionViewModel
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.billing4.Purchaser
import app.prefs3.PreferenceStore
import app.push.PushHandler
import app.purchase2.AppBridge
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.purchase2.OfferAvailabilityRepository
import app.purchase2.ViewModelFactory
import app.session.events.EventListener
import app.storage.ErrorListener
import analytics.Analytics
import consent.ConsentManager
import com.dradario.integration.data.api.ContentUrl
import com.dradario.integration.data.api.PurchaseApiService
import lanvitec.CrossPromoListener
import errors.ErrorHandler
import di.IntegrationPreferences
import analytics.Analyst
import datasource.SongPackRepository

abstract class DradarioApplication : MultiDexApplication() {


    /**
     * Reading any of these lateinit properties before assignment throws
     * UninitializedPropertyAccessException. This class itself assigns only offerSongUnlock and
     * integrationAppComponent, and does so in onCreate.
     */
    lateinit var preferences: IntegrationPreferences

    lateinit var analyticsPreferences: Analytics

    lateinit var integrationAppComponent: AppComponent

    lateinit var songsRepository: SongPackRepository

    lateinit var purchaseApiService: PurchaseApiService

    lateinit var offerSongUnlock: AppBridge

    /**
     * These defaults fail fast: calling an open getter that a subclass has not overridden throws
     * NotImplementedError instead of returning a placeholder. The failure therefore surfaces the
     * first time that dependency is requested.
     */
    open fun getOnboardingTypes(): OnboardingTypesRepository {
        throw NotImplementedError("An operation is not implemented: please override getOnboardingTypesRepository() method in DradarioApplication!")
    }

    open fun songListMemoryCache2(): HighlightSongHolder {
        throw NotImplementedError("An operation is not implemented: please override songListMemoryCache() method in DradarioApplication!")
    }

    /**
     * The default ignores the activity argument, which only matters to overriding implementations.
     */
    open fun getUnlocker2(activity: Activity): VideoAdPlayer {
        throw NotImplementedError("An operation is not implemented: please override getUnlocker() method")
    }

    open fun getAnalyst2(): Analyst {
        throw NotImplementedError("An operation is not implemented: please override getAnalyst() method in DradarioApplication!")
    }

    open fun getPromoAnalyst2(): PromoAnalyst {
        throw NotImplementedError("An operation is not implemented: please override getPromoAnalyst() method in DradarioApplication!")
    }

    open fun getOnboardingTypesRepository2(): PurchaseScreenIdManager {
        throw NotImplementedError("An operation is not implemented: please override getOnboardingTypesRepository() method in DradarioApplication!")
    }

    open fun getAttributionAnalytics2(): PushHandler {
        throw NotImplementedError("An operation is not implemented: please override getAttributionAnalytics() method in DradarioApplication!")
    }

    open fun getAttributionDataSource2(): PreferenceStore {
        throw NotImplementedError("An operation is not implemented: please override getAttributionDataSource() method in DradarioApplication!")
    }

    open fun getCommonEventHandler2(): EventListener {
        throw NotImplementedError("An operation is not implemented: please override getCommonEventHandler() method in DradarioApplication!")
    }

    open fun getConfig2(): Switchable {
        throw NotImplementedError("An operation is not implemented: please override getConfig() method in DradarioApplication!")
    }

    open fun getConsentManager2(): ConsentManager {
        throw NotImplementedError("An operation is not implemented: please override getConsentManager() method in DradarioApplication!")
    }

    open fun getCrossPromo2(): CrossPromoListener {
        throw NotImplementedError("An operation is not implemented: please override getCrossPromo() method in DradarioApplication!")
    }

    open fun getErrorLogger2(): ErrorListener {
        throw NotImplementedError("An operation is not implemented: please override getErrorLogger() method in DradarioApplication!")
    }

    open fun getFeatureProvider2(): FeatureProvider {
        throw NotImplementedError("An operation is not implemented: please override getFeatureProvider() method in DradarioApplication!")
    }

    open fun getPurchaser2(): Purchaser {
        throw NotImplementedError("An operation is not implemented: please override getPurchaser() method in DradarioApplication!")
    }

    open fun getShortcutRegistrar2(): EventService {
        throw NotImplementedError("An operation is not implemented: please override getShortcutRegistrar() method in DradarioApplication!")
    }

    open fun getTrialInfoHolder2(): AttributionViewModel {
        throw NotImplementedError("An operation is not implemented: please override getTrialInfoHolder() method in DradarioApplication!")
    }

    open fun createGameModeResolver2(): ViewModelFactory {
        throw NotImplementedError("An operation is not implemented: please override createGameModeResolver() method in DradarioApplication!")
    }

    /**
     * Neither has a default. getAppId is read once in onCreate and passed to NetworkModule.
     */
    abstract fun getContentUrl(): ContentUrl
    protected abstract fun getAppId(): Int

    override fun onCreate() {
        super.onCreate()

        // Installed before the rest of setup, so errors routed through ErrorHandler later in
        // onCreate already reach ExceptionLogger.
        ErrorHandler.setHandler(ExceptionLogger)
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions that lack native vector support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Assigned directly rather than through the component, so it is set even before the
        // dependency graph is built.
        offerSongUnlock = OfferAvailabilityRepository(this)

        val appModule = AppModule(this)

        // Each module receives this application. The network module also receives the subclass's
        // app id, so getAppId must already work at this point of startup.
        val appComponent: AppComponent =
            AppComponents.builder()
                .appModule(appModule)
                .contextModule(DatabaseModule(this))
                .networkModule(NetworkModule(this, getAppId()))
                .build2()

        // Injection runs before integrationAppComponent is assigned, so any read of that field
        // triggered during injection would throw.
        appComponent.inject(this)

        integrationAppComponent = appComponent
    }

    /**
     * A stateless singleton usable wherever a (Throwable) -> Unit is expected. It prints the stack
     * trace to standard error and neither rethrows nor otherwise handles the error.
     */
    internal object ExceptionLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            e.printStackTrace()
        }
    }
}

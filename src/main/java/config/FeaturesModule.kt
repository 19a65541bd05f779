/*
 * Builds the feature ServiceLocator from the payload's "features" object, using the parsers of the
 * registry it is given. A missing "features" key does not fail the stage; it yields the no-op
 * locator instead. provideDependencies wraps the component in a ParserRegistryImpl that shares
 * this module's parser cache.
 */
package config

import app.component.AppComponent
import app.features.JsonFeatureProvider
import app.parsers.ParserRegistry
import app.parsers.ParserRegistryImpl
import app.services.ServiceLocator
import parsing.Parser
import org.json.JSONException
import org.json.JSONObject
import promo3.PromoManager
import pipeline.AbstractModule
import java.util.concurrent.Callable

class FeaturesModule : AbstractModule<PromoManager, ServiceLocator, ParserRegistry>() {
    override fun processPayload(json: JSONObject, dependencies: ParserRegistry): ServiceLocator {
        val logger = dependencies.component.logger
        // Only JSONException is caught here, so any other error from JsonFeatureProvider reaches
        // the caller.
        return try {
            JsonFeatureProvider(
                json.getJSONObject("features"),
                dependencies.parsers,
                logger
            ).also { serviceLocator ->
                logger.logDebug(TAG, "result : $serviceLocator")
            }
        } catch (e: JSONException) {
            logger.logError(TAG, "Can't find features in json")
            ServiceLocator.noOpLocator
        }
    }

    override fun provideDependencies(provider: Callable<AppComponent>): Callable<ParserRegistry> {
        return Callable {
            ParserRegistryImpl(provider.call(), featureCache)
        }
    }

    /**
     * Every registry that provideDependencies creates gets this same map, so the cached parsers
     * outlive any single registry for as long as the module lives.
     */
    private val featureCache = mutableMapOf<Class<*>, Parser<*>>()

    companion object {
        private val TAG = FeaturesModule::class.java.simpleName
    }
}

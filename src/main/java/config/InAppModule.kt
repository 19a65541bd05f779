/*
 * Decodes the payload's "inapps" array into InAppEntity objects and maps each to an InAppProduct,
 * wrapped in an InAppList. There is no error handling, so a missing key or a bad entry throws to
 * the caller. provideDependencies lazily wraps the provided component in a ParentWrapper.
 */
package config

import app.campaign.mapping.InAppMapper
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity
import app.services.ServiceLocator
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pipeline.AbstractModule
import wrapper.ParentWrapper
import java.util.concurrent.Callable

class InAppModule(
    private val jsonParser: Json,
    private val inAppMapper: InAppMapper
) : AbstractModule<ServiceLocator, InAppList, ParentWrapper>() {

    /**
     * The dependencies argument is not read here; the result depends only on the JSON.
     */
    override fun processPayload(json: JSONObject, dependencies: ParentWrapper): InAppList {
        return InAppList(
            jsonParser.decodeFromString<List<InAppEntity>>(json.getJSONArray("inapps").toString())
                .map { inAppMapper.toInAppProduct(it) })
    }

    override fun provideDependencies(provider: Callable<app.component.AppComponent>): Callable<ParentWrapper> {
        return Callable { ParentWrapper(provider.call()) }
    }
}

/*
 * Turns a config JSON payload into a PromoManager for the promo pipeline. processPayload first
 * maps the "segments" array into user segments. It then joins the campaign, placement, template,
 * segment and limit arrays into campaign data and maps that data into promos. Next it subscribes
 * to activity events so that each created PromoActivity gets the dependencies. Last, it builds a
 * PromoControllerImpl from the promos, the segments and services from the component. Any failure
 * along the way is logged with the whole payload and rethrown as IllegalArgumentException.
 */
package config

import android.annotation.SuppressLint
import app.campaign.mapping.CampaignMapper
import app.campaign.mapping.SegmentMapper
import promos.mapping.CampaignToPromoMapper
import campaign.DataProvider
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.promos.activities.PromoActivity
import core.wiring.AppComponent
import core.wiring.AppComponentImpl
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import lifecycle2.ActivityEvent
import pipeline.AbstractModule
import promo3.PromoControllerImpl
import promo3.PromoManager
import segments.Segment
import java.util.concurrent.Callable
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers

class CampaignModule(
    private val jsonParser: Json,
    private val segmentMapper: SegmentMapper,
    private val campaignMapper: CampaignMapper,
    private val campaignToPromoMapper: CampaignToPromoMapper
) : AbstractModule<Map<String, String>, PromoManager, AppComponent>() {

    /**
     * The subscription is made before the controller is built. If a later step throws, the catch
     * still rethrows, but the subscription already made stays in place.
     */
    override fun processPayload(json: JSONObject, dependencies: AppComponent): PromoManager {
        val logger = dependencies.component.logger
        // Catching Throwable covers a missing key (JSONException from getJSONArray), serialization
        // errors and mapper errors alike. All of them leave as one IllegalArgumentException that
        // keeps the original as its cause.
        return try {
            val segments = parseSegments(json)
            val campaigns = parseCampaigns(json)
            val promos = campaignToPromoMapper.mapToPromos(campaigns, dependencies)
            subscribeToPromoActivities(dependencies)
            PromoControllerImpl(
                promoList = promos,
                analyticsSender = dependencies.component.analyticsSender,
                logger = logger,
                valueHolderFactory = dependencies.component.storage,
                appInfoResolver = dependencies.component.appInfo,
                activityStateProvider = dependencies.component.activityStateProvider,
                billingController = dependencies.getAnalytics(),
                userSegments = segments
            )
        } catch (error: Throwable) {
            // The whole payload is written into the log message, so its size is the size of the
            // config.
            logger.logError("CampaignModule", "Can't parse campaigns. Json: $json")
            throw IllegalArgumentException("Can't parse campaigns", error)
        }
    }

    /**
     * Nothing is built until the returned Callable is called. Each call asks the provider again
     * and wraps its result in a new AppComponentImpl.
     */
    override fun provideDependencies(provider: Callable<app.component.AppComponent>): Callable<AppComponent> {
        return Callable { AppComponentImpl(provider.call()) }
    }

    private fun parseSegments(json: JSONObject): List<Segment> {
        // The array is written back to a string so that kotlinx Json can decode it. If the key is
        // absent, getJSONArray throws before decoding starts.
        return jsonParser.decodeFromString<List<SegmentEntity>>(json.getJSONArray("segments").toString())
            .map { segmentMapper.toSegment(it) }
    }

    private fun parseCampaigns(json: JSONObject): List<DataProvider> {
        // All five arrays must be present or this throws. "segments" is decoded again here as raw
        // entities for campaignMapper, apart from the Segment list that parseSegments builds.
        val campaigns = jsonParser.decodeFromString<List<CampaignEntity>>(json.getJSONArray("campaigns").toString())
        val placements = jsonParser.decodeFromString<List<PlacementEntity>>(json.getJSONArray("ad-placements").toString())
        val templates =
            jsonParser.decodeFromString<List<PromoTemplateEntity>>(json.getJSONArray("promo-templates").toString())
        val segments = jsonParser.decodeFromString<List<SegmentEntity>>(json.getJSONArray("segments").toString())
        val limits = jsonParser.decodeFromString<List<LimitEntity>>(json.getJSONArray("limits").toString())

        return campaignMapper.mapCampaigns(campaigns, placements, templates, segments, limits)
    }

    // Hands the dependencies to every newly created PromoActivity on the main thread
    @SuppressLint("CheckResult")
    private fun subscribeToPromoActivities(dependencies: AppComponent) {
        // The Disposable is not kept, so nothing here ends the subscription, and each
        // processPayload call adds one more. The filter reads the weak reference once and the map
        // reads it again.
        dependencies.component.activityStateProvider
            .filter { it.type == ActivityEvent.EventType.CREATED && it.activity.get() is PromoActivity }
            .map { it.activity.get() as PromoActivity }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it?.publishDependencies(dependencies) }
    }

}

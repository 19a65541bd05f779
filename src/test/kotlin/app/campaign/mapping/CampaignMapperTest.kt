/*
 * Checks how CampaignMapper turns config campaign entities into domain campaigns, using the real
 * placement, template, creative, segment and limit mappers and a Logger that keeps only warnings.
 * Four campaigns go in, resolved by id against one placement, one template, one segment and one
 * limit. A campaign whose template id is absent is dropped. A missing placement is only skipped,
 * and both cases leave a warning that names the id. The remaining campaigns keep their input
 * order, status and target users. The subscription's placement, segment, limit, timeouts and
 * creative are then checked field by field.
 */
package app.campaign.mapping

import ads.placement.RepeatedPlacement
import app.campaign.InterstitialCampaign
import app.campaign.NotificationCampaign
import app.campaign.SubscriptionCampaign
import app.logging.Logger
import campaign.CampaignStatus
import campaign.TargetUsers
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.limit.LimitTypeEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.RegularPromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import creative.model.HtmlCreative
import limits.LimitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CampaignMapperTest {

    /**
     * Collects warning messages so the test can check that unresolved ids were reported. Other log
     * levels are dropped.
     */
    private val warnings = mutableListOf<String>()
    private val logger = object : Logger {
        override fun logException(tag: String, error: Throwable?) = Unit
        override fun logWarning(tag: String, message: String) { warnings += message }
        override fun logVerbose(tag: String, message: String) = Unit
        override fun logDebug(tag: String, message: String) = Unit
        override fun logError(tag: String, message: String) = Unit
    }
    /**
     * Real sub-mappers, so the test covers the whole path from entity to model and not the
     * campaign mapper alone.
     */
    private val mapper = CampaignMapper(PlacementMapper(), PromoTemplateMapper(CreativeMapper()), SegmentMapper(), LimitMapper(), logger)

    private val running = CampaignStatusEntity.RUNNING
    /**
     * Every campaign targets users without a subscription, and c1 checks that this value is mapped
     * through.
     */
    private val free = CampaignTargetUsersEntity.WITHOUT_SUBSCRIPTION

    @Test
    fun campaignsResolveTheirLinksAndDropThoseWhoseTemplateIsMissing() {
        // It links to p1 and p-gone, but only p1 exists, so one placement is expected and p-gone
        // only produces a warning. Timeout 7 and pre-cache step 3 are asserted unchanged.
        val subscription = SubscriptionCampaignEntity(
            "c1", "Sub", "sub", running, free, 2,
            placementLinks = listOf(PlacementLinkEntity("p1", "", ""), PlacementLinkEntity("p-gone", "", "")),
            segmentLinks = listOf(SegmentLinkEntity("s1", "", "")),
            limitLinks = listOf(LimitLinkEntity("l1", "", "")),
            promoTemplateLink = PromoTemplateLinkEntity("t1", "", ""),
            loadTimeoutSeconds = 7, preCacheStep = 3
        )
        // Its template t-gone is in no list, so this campaign is expected to be missing from the
        // result.
        val orphan = NotificationCampaignEntity("c2", "Lost", "lost", running, free, 1,
            promoTemplateLink = PromoTemplateLinkEntity("t-gone", "", ""))
        // No timeout or pre-cache step is passed, so the 2 and 1 asserted below are the values
        // used when none are given.
        val notification = NotificationCampaignEntity("c3", "Notify", "notify", running, free, 1,
            promoTemplateLink = PromoTemplateLinkEntity("t1", "", ""))
        // Suspended and with no links, it is still expected back, with its status kept and empty
        // placements and segments.
        val interstitial = InterstitialCampaignEntity("c4", "Ad", "ad", CampaignStatusEntity.SUSPENDED, free, 1,
            loadTimeoutSeconds = 5)

        // Placement p1 fires on song_finished with 2 and 3, which come back as startEventsCount
        // and deltaEventsCount.
        val result = mapper.mapCampaigns(
            listOf(subscription, orphan, notification, interstitial),
            listOf(RepeatedPlacementEntity("p1", "After songs", "after", "song_finished", null, 2, 3)),
            listOf(RegularPromoTemplateEntity("t1", "Tpl", "tpl",
                listOf(HtmlCreativeEntity("cr1", "Html", "html", "en", "https://promo.example/a.html")))),
            listOf(SegmentEntity("s1", "Payers", "payers")),
            listOf(LimitEntity("l1", "Three", "three", LimitTypeEntity.IMPRESSIONS, 3, true))
        )

        // c2 is gone and the others keep their input order, which is why the results are read by
        // index below.
        assertEquals(listOf("c1", "c3", "c4"), result.map { it.data.id })
        val sub = result[0] as SubscriptionCampaign
        assertEquals(TargetUsers.WITHOUT_SUBSCRIPTION, sub.data.targetUsers)
        val placement = sub.data.placements.single() as RepeatedPlacement
        assertEquals(listOf("song_finished", 2, 3), listOf(placement.data.eventName, placement.startEventsCount, placement.deltaEventsCount))
        assertEquals(listOf("payers"), sub.data.segments.map { it.getSlug() })
        assertEquals(listOf(LimitType.IMPRESSIONS to 3), sub.data.limits.map { it.type to it.value })
        assertEquals(7 to 3, sub.loadTimeoutSeconds to sub.preCacheStep)
        // The creative arrives through template t1, so its URL checks the template and creative
        // mappers together.
        assertEquals("https://promo.example/a.html", (sub.getSettings().creatives.single() as HtmlCreative).htmlUrl)

        val notify = result[1] as NotificationCampaign
        assertEquals(2 to 1, notify.loadTimeoutSeconds to notify.preCacheStep)

        val ad = result[2] as InterstitialCampaign
        assertEquals(CampaignStatus.SUSPENDED, ad.data.status)
        assertTrue(ad.data.placements.isEmpty() && ad.data.segments.isEmpty())
        // Both missing ids appear in the warnings, though only the missing template costs a
        // campaign.
        assertTrue(warnings.any { "p-gone" in it } && warnings.any { "t-gone" in it })
    }
}

/*
 * Turns config campaign entities, plus the placements, promo templates, segments and limits they
 * point to by id, into domain campaign objects. mapCampaigns first indexes each list of referenced
 * entities by id. It then sends every campaign through mapCampaign, which builds the shared
 * Campaign data in buildCampaignData and picks a builder for the campaign's type. A link whose id
 * is missing, or whose mapper returns null, just drops that child. A campaign type that needs a
 * promo template yields null when the template can't be resolved, and mapCampaigns leaves that
 * campaign out. Every problem is reported through logError as a warning under one tag.
 */
package app.campaign.mapping

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CrossPromoCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import app.logging.Logger
import campaign.Campaign
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.DataProvider
import campaign.SettingsProvider
import campaign.TargetUsers
import app.campaign.CrossPromoCampaign
import app.campaign.CustomCampaign
import app.campaign.ExternalCampaign
import app.campaign.InterstitialCampaign
import app.campaign.NotificationCampaign
import app.campaign.RateRequestCustomCampaign
import app.campaign.RateRequestNativeCampaign
import app.campaign.SubscriptionCampaign
import limits.Limit
import placement.PlacementProvider
import app.promo8.PromoTemplate
import segments.Segment

/**
 * Its only state is the four child mappers and the logger, all injected and never reassigned, so
 * results depend only on the arguments passed to mapCampaigns.
 */
class CampaignMapper(
    private val placementMapper: PlacementMapper,
    private val promoTemplateMapper: PromoTemplateMapper,
    private val segmentMapper: SegmentMapper,
    private val limitMapper: LimitMapper,
    private val logger: Logger
) {

    /**
     * The when has no else branch, so it compiles only while it covers every CampaignStatusEntity
     * value; a new status value needs a branch here.
     */
    private fun mapStatus(
        statusEntity: CampaignStatusEntity
    ): CampaignStatus = when (statusEntity) {
        CampaignStatusEntity.RUNNING -> CampaignStatus.RUNNING
        CampaignStatusEntity.SUSPENDED -> CampaignStatus.SUSPENDED
        CampaignStatusEntity.ARCHIVED -> CampaignStatus.ARCHIVED
    }

    /**
     * Exhaustive like mapStatus, so a new target-users value must be given a branch before this
     * compiles.
     */
    private fun mapTargetUsers(
        targetUsersEntity: CampaignTargetUsersEntity
    ): TargetUsers = when (targetUsersEntity) {
        CampaignTargetUsersEntity.WITH_SUBSCRIPTION -> TargetUsers.WITH_SUBSCRIPTION
        CampaignTargetUsersEntity.WITHOUT_SUBSCRIPTION -> TargetUsers.WITHOUT_SUBSCRIPTION
        CampaignTargetUsersEntity.ALL -> TargetUsers.ALL
    }

    /**
     * The result is stored as Campaign.type, while mapCampaign uses the entity's own type to
     * choose a builder; both need a branch for any new type.
     */
    private fun mapType(
        typeEntity: CampaignTypeEntity
    ): CampaignType = when (typeEntity) {
        CampaignTypeEntity.INTERSTITIAL -> CampaignType.INTERSTITIAL
        CampaignTypeEntity.EXTERNAL -> CampaignType.EXTERNAL
        CampaignTypeEntity.CROSS_PROMO -> CampaignType.CROSS_PROMO
        CampaignTypeEntity.SUBSCRIPTION -> CampaignType.SUBSCRIPTION
        CampaignTypeEntity.RATE_REQUEST_CUSTOM -> CampaignType.RATE_REQUEST_CUSTOM
        CampaignTypeEntity.CUSTOM -> CampaignType.CUSTOM
        CampaignTypeEntity.RATE_REQUEST_NATIVE -> CampaignType.RATE_REQUEST_NATIVE
        CampaignTypeEntity.NOTIFICATION -> CampaignType.NOTIFICATION
    }

    /**
     * Builds the part shared by every campaign type. Its child lists hold only links that
     * resolved, in link order. For example, three placement links where one id is absent from
     * placementsMap give two placements and one warning. The campaign is still built when every
     * link is missing or a list is null, so the result can have no placements or segments.
     */
    private fun buildCampaignData(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitMap: Map<String, LimitEntity>
    ): Campaign {
        // A null placement or segment list is logged and then treated as an empty list, so it
        // leads to an empty child list rather than a failure.
        if (campaignEntity.placementLinks == null) {
            logError("Placements are not specified for campaign with id '${campaignEntity.id}'")
        }
        if (campaignEntity.segmentLinks == null) {
            logError("Segments are not specified for campaign with id '${campaignEntity.id}'")
        }
        val placementLinks = campaignEntity.placementLinks ?: emptyList()
        val segmentLinks = campaignEntity.segmentLinks ?: emptyList()
        // Unlike placements and segments, a null limit list becomes empty without any warning.
        val limitLinks = campaignEntity.limitLinks ?: emptyList()
        return Campaign(
            id = campaignEntity.id,
            name = campaignEntity.name,
            slug = campaignEntity.slug,
            status = mapStatus(campaignEntity.status),
            type = mapType(campaignEntity.type),
            targetUsers = mapTargetUsers(campaignEntity.targetUsers),
            cardinality = campaignEntity.cardinality,
            placements = mapPlacements(placementLinks, placementsMap),
            segments = mapSegments(segmentLinks, segmentsMap),
            limits = mapLimits(limitLinks, limitMap)
        )
    }

    /**
     * A null customParams becomes an empty value through orEmpty, so the domain object never
     * receives null there.
     */
    private fun mapCustomCampaign(
        campaignData: Campaign,
        campaignEntity: CustomCampaignEntity
    ): CustomCampaign = CustomCampaign(
        data = campaignData,
        customType = campaignEntity.customType,
        customParams = campaignEntity.customParams.orEmpty()
    )

    /**
     * Needs no promo template, so this branch always produces a campaign and never a null.
     */
    private fun mapInterstitialCampaign(
        campaignData: Campaign,
        campaignEntity: InterstitialCampaignEntity
    ): InterstitialCampaign = InterstitialCampaign(
        data = campaignData,
        loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
        preCacheStep = campaignEntity.preCacheStep
    )

    /**
     * Shared path for every type that needs a promo template. It resolves the template from the
     * entity's single link and calls campaignBuilder only when that succeeds, so the builder never
     * sees a null template. When the template id is absent from the map, mapChildEntity logs once,
     * this method logs again with the campaign id, and mapCampaigns logs a third time before it
     * drops the campaign.
     */
    private fun <CampaignT: SettingsProvider, CampaignEntityT: PromoTemplateCampaignEntity> mapPromoCampaign(
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: CampaignEntityT,
        campaignBuilder: (PromoTemplate) -> CampaignT
    ): CampaignT? {
        // Also gives null when the id is found but promoTemplateMapper returns null; in that case
        // this warning is the first one logged.
        val promoTemplate = mapPromoTemplate(campaignEntity.promoTemplateLink, promoTemplatesMap).also {
            if (it == null) {
                logError("Can't parse promo template with id '${campaignEntity.promoTemplateLink.id}' for campaign with id '${campaignEntity.id}'")
            }
        }
        // Null passes straight through, which tells mapCampaigns to leave this campaign out.
        return promoTemplate?.let(campaignBuilder)
    }

    /**
     * Timeout, pre-cache step and url are copied as they are from the entity; only the template is
     * resolved.
     */
    private fun mapCrossPromoCampaign(
        campaignData: Campaign,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: CrossPromoCampaignEntity
    ): CrossPromoCampaign? = mapPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        CrossPromoCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep,
            url = campaignEntity.url
        )
    }

    /**
     * Built the same way as a cross-promo campaign, from the same three entity fields plus the
     * resolved template.
     */
    private fun mapExternalCampaign(
        campaignData: Campaign,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: ExternalCampaignEntity
    ): ExternalCampaign? = mapPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        ExternalCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep,
            url = campaignEntity.url
        )
    }

    /**
     * loadTimeoutSeconds and preCacheStep are fixed literals here and are not read from the
     * entity; only the template comes from the entity.
     */
    private fun mapNotificationCampaign(
        campaignData: Campaign,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: NotificationCampaignEntity
    ): NotificationCampaign? = mapPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        NotificationCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = 2,
            preCacheStep = 1
        )
    }

    /**
     * Uses the same fixed timeout and pre-cache values as the notification builder; only rateUrl
     * and the template come from the entity.
     */
    private fun mapRateRequestCustomCampaign(
        campaignData: Campaign,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: RateRequestCustomCampaignEntity
    ): RateRequestCustomCampaign? = mapPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        RateRequestCustomCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = 2,
            preCacheStep = 1,
            rateUrl = campaignEntity.rateUrl
        )
    }

    /**
     * Takes only the shared data, so this type needs no template and never fails here.
     */
    private fun mapRateRequestNativeCampaign(
        campaignData: Campaign
    ): RateRequestNativeCampaign = RateRequestNativeCampaign(
        data = campaignData
    )

    /**
     * Copies timeout and pre-cache step from the entity; it returns null only if the template link
     * doesn't resolve.
     */
    private fun mapSubscriptionCampaign(
        campaignData: Campaign,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: SubscriptionCampaignEntity
    ): SubscriptionCampaign? = mapPromoCampaign(promoTemplatesMap, campaignEntity) { promoTemplate ->
        SubscriptionCampaign(
            data = campaignData,
            promoTemplate = promoTemplate,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep
        )
    }

    /**
     * The shared data is built, and its warnings logged, before the type is checked, so a campaign
     * that is later dropped for a missing template still logs its placement and segment warnings.
     */
    private fun mapCampaign(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitMap: Map<String, LimitEntity>
    ): DataProvider? {
        val campaignData = buildCampaignData(
            campaignEntity = campaignEntity,
            placementsMap = placementsMap,
            segmentsMap = segmentsMap,
            limitMap = limitMap
        )
        // Each branch casts with as, so the entity's type value must match its concrete subclass.
        // A mismatch throws ClassCastException, and nothing in this class catches it, so it ends
        // the whole mapCampaigns call.
        return when (campaignEntity.type) {
            CampaignTypeEntity.INTERSTITIAL -> mapInterstitialCampaign(
                campaignData,
                campaignEntity as InterstitialCampaignEntity
            )
            CampaignTypeEntity.EXTERNAL -> mapExternalCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as ExternalCampaignEntity
            )
            CampaignTypeEntity.CROSS_PROMO -> mapCrossPromoCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as CrossPromoCampaignEntity
            )
            CampaignTypeEntity.SUBSCRIPTION -> mapSubscriptionCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as SubscriptionCampaignEntity
            )
            CampaignTypeEntity.RATE_REQUEST_CUSTOM -> mapRateRequestCustomCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as RateRequestCustomCampaignEntity
            )
            CampaignTypeEntity.RATE_REQUEST_NATIVE -> mapRateRequestNativeCampaign(
                campaignData
            )
            CampaignTypeEntity.CUSTOM -> mapCustomCampaign(
                campaignData,
                campaignEntity as CustomCampaignEntity
            )
            CampaignTypeEntity.NOTIFICATION -> mapNotificationCampaign(
                campaignData,
                promoTemplatesMap,
                campaignEntity as NotificationCampaignEntity
            )
        }
    }

    /**
     * Placement models keep the order of the links; missing ids and null results from
     * placementMapper are left out.
     */
    private fun mapPlacements(
        placementLinks: List<PlacementLinkEntity>,
        placementsMap: Map<String, PlacementEntity>
    ) : List<PlacementProvider> {
        return mapChildEntities(
            links = placementLinks,
            linkId = { it.id },
            entityMap = placementsMap,
            mapper = placementMapper::toPlacement
        )
    }

    /**
     * Same resolution as placements: link order is kept, and unresolved or unmappable segments are
     * dropped.
     */
    private fun mapSegments(
        segmentLinks: List<SegmentLinkEntity>,
        segmentsMap: Map<String, SegmentEntity>
    ) : List<Segment> {
        return mapChildEntities(
            links = segmentLinks,
            linkId = { it.id },
            entityMap = segmentsMap,
            mapper = segmentMapper::toSegment
        )
    }

    /**
     * Resolves a single link, so unlike the list helpers it returns null instead of an empty list
     * when the link fails.
     */
    private fun mapPromoTemplate(
        promoTemplateLink: PromoTemplateLinkEntity,
        promoTemplatesMap: Map<String, PromoTemplateEntity>
    ) : PromoTemplate?  = mapChildEntity(
        id = promoTemplateLink.id,
        entityMap = promoTemplatesMap,
        mapper = promoTemplateMapper::toPromoTemplate
    )

    /**
     * A failed limit lookup drops only that limit; the campaign keeps its other limits.
     */
    private fun mapLimits(
        limitLinks: List<LimitLinkEntity>,
        limitsMap: Map<String, LimitEntity>
    ): List<Limit> {
        return mapChildEntities(
            links = limitLinks,
            linkId = { it.id },
            entityMap = limitsMap,
            mapper = limitMapper::toLimit
        )
    }

    /**
     * Public entry point. Output order follows campaignEntities, and campaigns that fail are left
     * out, so the result can be shorter than the input. Empty input lists give an empty result
     * with no warnings.
     */
    fun mapCampaigns(
        campaignEntities: List<CampaignEntity>,
        placementEntities: List<PlacementEntity>,
        promoTemplateEntities: List<PromoTemplateEntity>,
        segmentEntities: List<SegmentEntity>,
        limitEntities: List<LimitEntity>
    ): List<DataProvider> {
        // associateBy keeps the last entity for a repeated id, so with duplicate ids the later
        // entity in the list wins every lookup.
        val placementsMap = placementEntities.associateBy { it.id }
        val promoTemplatesMap = promoTemplateEntities.associateBy { it.id }
        val segmentsMap = segmentEntities.associateBy { it.id }
        val limitMap = limitEntities.associateBy { it.id }
        return mutableListOf<DataProvider>().apply {
            campaignEntities.forEach { campaignEntity ->
                val campaign: DataProvider? = mapCampaign(
                    campaignEntity = campaignEntity,
                    placementsMap = placementsMap,
                    promoTemplatesMap = promoTemplatesMap,
                    segmentsMap = segmentsMap,
                    limitMap = limitMap
                ).takeIf {
                    it != null
                } ?: kotlin.run {
                    // Reached only when mapCampaign returned null, which happens only for a
                    // template-based type whose template didn't resolve.
                    logError("Can't parse campaign with id: '${campaignEntity.id}'")
                    null
                }
                // Only non-null campaigns are added, which keeps the returned list free of nulls.
                campaign?.let(::add)
            }
        }
    }

    // Maps every linked entity that can be found; missing ones are logged and skipped.
    private inline fun <LinkT, reified EntityT : Any, ModelT : Any> mapChildEntities(
        links: List<LinkT>,
        linkId: (LinkT) -> String,
        entityMap: Map<String, EntityT>,
        mapper: (EntityT) -> ModelT?
    ): List<ModelT> = links.mapNotNull { link ->
        mapChildEntity(linkId(link), entityMap, mapper)
    }

    /**
     * EntityT is reified so that its class name can appear in the warning. A warning is logged
     * only when the id is absent; if the entity exists but mapper returns null, the child is
     * dropped with no message here.
     */
    private inline fun <reified EntityT : Any, ModelT : Any> mapChildEntity(
        id: String,
        entityMap: Map<String, EntityT>,
        mapper: (EntityT) -> ModelT?
    ): ModelT? {
        // The ids stored in links must match the id keys chosen by associateBy in mapCampaigns
        // exactly, since this lookup does no normalising.
        val entity = entityMap[id]
        if (entity == null) {
            logError("Can't find ${EntityT::class.simpleName} with id: '$id'. Skipping it.")
        }
        return entity?.let(mapper)
    }

    /**
     * Everything is sent as a warning, since nothing here stops mapping; it only skips a child or
     * a campaign.
     */
    private fun logError(message: String) {
        logger.logWarning(LOG_TAG, message)
    }

    companion object {
        /**
         * Used as the tag for every message this class logs.
         */
        private const val LOG_TAG = "CampaignMapper"
    }
}

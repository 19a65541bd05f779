/*
 * Builds the promo configuration objects. createService assembles a CampaignMapper from newly
 * created placement, promo-template, segment and limit mappers plus the given logger; the
 * promo-template mapper gets its own CreativeMapper. createPromoConfigManager wraps a new
 * CampaignToPromoConfigMapper in a PromoConfigManager. createJson configures a
 * kotlinx.serialization Json whose polymorphic module registers the concrete campaign,
 * promo-template and creative entity classes. Each factory call returns a new instance, and
 * nothing is cached between calls.
 */
package app.config

import app.campaign.mapping.CampaignMapper
import app.campaign.mapping.CreativeMapper
import app.campaign.mapping.InAppMapper
import app.campaign.mapping.LimitMapper
import app.campaign.mapping.PlacementMapper
import app.campaign.mapping.PromoTemplateMapper
import app.campaign.mapping.SegmentMapper
import app.logging.Logger
import promo.CampaignToPromoConfigMapper
import promo.PromoConfigManager
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CrossPromoCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestNativeCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.NotificationPromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.RegularPromoTemplateEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer

object PromoModule {
    /**
     * Arguments are paired with factories by return type: createEntityMapper supplies the
     * PlacementMapper, createRegularMapper the SegmentMapper and createPromoMapper the
     * LimitMapper.
     */
    @JvmStatic
    fun createService(logger: Logger): CampaignMapper {
        return CampaignMapper(
            placementMapper = createEntityMapper(),
            promoTemplateMapper = createCreativeEntityMapper(creativeMapper = createCreativeMapper()),
            segmentMapper = createRegularMapper(),
            limitMapper = createPromoMapper(),
            logger = logger
        )
    }

    /**
     * Gets a new CampaignToPromoConfigMapper from createCampaignMapper and hands it to the private
     * helper, so each call yields an independent manager.
     */
    @JvmStatic
    fun createPromoConfigManager(): PromoConfigManager =
        createCampaignToPromoMapper(campaignToPromoConfigMapper = createCampaignMapper())

    private fun createCampaignToPromoMapper(campaignToPromoConfigMapper: CampaignToPromoConfigMapper): PromoConfigManager {
        return PromoConfigManager(campaignToPromoConfigMapper)
    }

    /**
     * Gives callers the same kind of converter that createPromoConfigManager passes into its
     * manager.
     */
    @JvmStatic
    fun createCampaignMapper(): CampaignToPromoConfigMapper = CampaignToPromoConfigMapper()

    @JvmStatic
    fun createCreativeMapper(): CreativeMapper {
        return CreativeMapper()
    }

    @JvmStatic
    fun createTemplateMapper(): InAppMapper {
        return InAppMapper()
    }

    /**
     * Polymorphic decoding only resolves subclasses registered below, so a new entity type must be
     * added to its base class's block or decoding it fails with a serialization exception.
     */
    @JvmStatic
    fun createJson(): Json {
        val module = SerializersModule {
            // Eight concrete campaign entity types are registered, each with its generated
            // serializer.
            polymorphic(CampaignEntity::class) {
                subclass(CrossPromoCampaignEntity::class, serializer<CrossPromoCampaignEntity>())
                subclass(CustomCampaignEntity::class, serializer<CustomCampaignEntity>())
                subclass(ExternalCampaignEntity::class, serializer<ExternalCampaignEntity>())
                subclass(InterstitialCampaignEntity::class, serializer<InterstitialCampaignEntity>())
                subclass(NotificationCampaignEntity::class, serializer<NotificationCampaignEntity>())
                subclass(RateRequestCustomCampaignEntity::class, serializer<RateRequestCustomCampaignEntity>())
                subclass(RateRequestNativeCampaignEntity::class, serializer<RateRequestNativeCampaignEntity>())
                subclass(SubscriptionCampaignEntity::class, serializer<SubscriptionCampaignEntity>())
            }
            // Promo templates have two registered variants, notification and regular.
            polymorphic(PromoTemplateEntity::class) {
                subclass(NotificationPromoTemplateEntity::class, serializer<NotificationPromoTemplateEntity>())
                subclass(RegularPromoTemplateEntity::class, serializer<RegularPromoTemplateEntity>())
            }
            // Creatives cover banner, HTML, notification and system-alert entities.
            polymorphic(CreativeEntity::class) {
                subclass(BannerCreativeEntity::class, serializer<BannerCreativeEntity>())
                subclass(HtmlCreativeEntity::class, serializer<HtmlCreativeEntity>())
                subclass(NotificationCreativeEntity::class, serializer<NotificationCreativeEntity>())
                subclass(SystemAlertCreativeEntity::class, serializer<SystemAlertCreativeEntity>())
            }
        }
        return Json {
            // Properties still at their default values are written out during encoding instead of
            // being omitted.
            encodeDefaults = true
            // JSON keys with no matching property are skipped instead of failing decoding, so
            // payloads with extra fields still parse.
            ignoreUnknownKeys = true
            // Attaches the registrations above, so fields typed as the base entity classes decode
            // to their subclass through the default class discriminator.
            serializersModule = module
        }
    }

    /**
     * Like the other no-argument factories here, this returns a new mapper that needs no
     * dependencies.
     */
    @JvmStatic
    fun createPromoMapper(): LimitMapper {
        return LimitMapper()
    }

    @JvmStatic
    fun createEntityMapper(): PlacementMapper {
        return PlacementMapper()
    }

    /**
     * The given CreativeMapper is passed into the PromoTemplateMapper; createService supplies a
     * new one from createCreativeMapper.
     */
    @JvmStatic
    fun createCreativeEntityMapper(creativeMapper: CreativeMapper): PromoTemplateMapper {
        return PromoTemplateMapper(creativeMapper)
    }

    @JvmStatic
    fun createRegularMapper(): SegmentMapper {
        return SegmentMapper()
    }
}

package app.rx

import app.feature.FeatureProvider
import app.menu.openLanviTec
import app.menu.DataSource
import app.menu.HomeSection
import app.config.Keyed
import com.dradario.integration.features.game.SoloPromoFeature
import lanvitec.LanviTecListener
import di.IntegrationPreferences
import io.reactivex.Single

class SoloPromoProvider(
    private val featureProvider: FeatureProvider,
    private val preferences: IntegrationPreferences,
    private val lanviTec: LanviTecListener
) : DataSource {
    /**
     * Items come from the remote feature under the key solo_promo_feature.
     */
    override fun getItems(): Single<out Keyed> {
        return featureProvider.get<SoloPromoFeature>("solo_promo_feature", SoloPromoFeature::class.java)
    }

    override fun setSource(url: String, appId: String) {
        lanviTec.openLanviTec(
            url,
            appId,
            HomeSection.NEW_BUTTON
        )
        // Set only after the cross-promo launch call returns, so isHasItems reports true from then
        // on.
        preferences.isSoloLanviTecClicked = true
    }

    /**
     * Reads the stored promo-shown flag, not whether getItems emits anything.
     */
    override fun hasItems(): Boolean {
        return preferences.isSoloLanviTecClicked
    }
}

package app.rx

import app.feature.FeatureProvider
import app.menu.LanviTecLauncher
import app.menu.DataSource
import app.menu.HomeSection
import app.config.Keyed
import com.dradario.integration.features.game.SoloPromoFeature
import lanvitec.LanviTecListener
import app.preferences.IntegrationPreferences
import qn.w_2

class SoloPromoProvider(
    private val featureProvider: FeatureProvider,
    private val preferences: IntegrationPreferences,
    private val lanviTec: LanviTecListener
) : DataSource {
    /**
     * Items come from the remote feature under the key solo_promo_feature.
     */
    override fun getItems(): w_2<out Keyed> {
        return featureProvider.provide<SoloPromoFeature>("solo_promo_feature", SoloPromoFeature::class.java)
    }

    override fun openLanviTec(url: String, appId: String) {
        LanviTecLauncher.openLanviTec(
            lanviTec,
            url,
            appId,
            HomeSection.NEW_BUTTON
        )
        // Set only after the cross-promo launch call returns, so isHasItems reports true from then
        // on.
        preferences.setPromoShown(true)
    }

    /**
     * Reads the stored promo-shown flag, not whether getItems emits anything.
     */
    override fun isHasItems(): Boolean {
        return preferences.isPromoShown
    }
}

/*
 * Acts as the menu data source for a single cross-promo. Its item comes from the feature provider
 * under "solo_promo_feature". Opening the promo is recorded in preferences, and hasItems reports
 * that record.
 */
package app.rx

import app.feature.FeatureProvider
import app.menu.openCrossPromo
import app.menu.DataSource
import app.menu.HomeSection
import app.config.Keyed
import com.dradario.integration.features.game.SoloPromoFeature
import lanvitec.CrossPromoListener
import di.IntegrationPreferences
import io.reactivex.Single

class SoloPromoProvider(
    private val featureProvider: FeatureProvider,
    private val preferences: IntegrationPreferences,
    private val crossPromo: CrossPromoListener
) : DataSource {
    override fun getItems(): Single<out Keyed> {
        return featureProvider.get<SoloPromoFeature>("solo_promo_feature", SoloPromoFeature::class.java)
    }

    /**
     * The cross-promo is opened under HomeSection.NEW_BUTTON before the clicked flag is saved.
     */
    override fun setSource(url: String, appId: String) {
        crossPromo.openCrossPromo(
            url,
            appId,
            HomeSection.NEW_BUTTON
        )
        preferences.isSoloCrossPromoClicked = true
    }

    /**
     * Returns true only after setSource has run at least once, since the flag is read back from
     * preferences.
     */
    override fun hasItems(): Boolean {
        return preferences.isSoloCrossPromoClicked
    }
}

/*
 * Adds a promo template, read through getSettings, to a provider's campaign data.
 */
package campaign

import app.promo8.PromoTemplate

interface SettingsProvider : DataProvider {
    fun getSettings(): PromoTemplate
}

/*
 * True when the bundle is purchased or the fake subscription is unlocked.
 */
package app.storage

import prefs.IntegrationPreferences

object PrefsPredicate : (IntegrationPreferences) -> Boolean {
    override fun invoke(prefs: IntegrationPreferences): Boolean = prefs.isBundlePurchased || prefs.isFakeSubscriptionUnlocked()
}

/*
 * Ads count as valid only when the preference predicate over IntegrationPreferences does not hold.
 */
package app.ads

import app.storage.PrefsPredicate
import prefs.IntegrationPreferences

class AdsVisibilityChecker(private val prefs: IntegrationPreferences) : ValidatedAdvtController.AdvtValidator {
    override val isValid: Boolean get() = PrefsPredicate(prefs).not()
}

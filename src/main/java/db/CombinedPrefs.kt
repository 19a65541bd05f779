/*
 * Preferences that delegate Analytics members to analyticsPrefs and report isEnabled as a fixed
 * true.
 */
package db

import analytics.Analytics
import di.IntegrationPreferences

class CombinedPrefs(
    private val analyticsPrefs: Analytics,
    private val integrationPrefs: IntegrationPreferences,
) : Preferences, Analytics by analyticsPrefs {
    override val isEnabled: Boolean = true
}

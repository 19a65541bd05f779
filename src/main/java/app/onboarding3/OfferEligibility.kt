/*
 * Returns true only when the preferences' isPlaying() flag is set and the app version code is at
 * most getElapsedTime(); the cast throws for other IntegrationPreferences implementations.
 */
package app.onboarding3

import android.content.Context

import app.storage.AppVersions

import prefs.IntegrationPreferences

class OfferEligibility {

    companion object {

        fun shouldShowOffer(context: Context, prefs: IntegrationPreferences): Boolean {
            val isKillSwitchOn = (prefs as di.IntegrationPreferences).isPlaying()
            return isKillSwitchOn && AppVersions.getVersionCode(context) <= prefs.getElapsedTime()
        }
    }
}

/*
 * Builds the more-apps resolver with the activity's primary locale, reports that locale's script
 * as localeScript, and makes close do nothing.
 */
package app.ads

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import lanvitec.CrossPromoListener
import moreapps.android.AndroidMoreAppsResolver
import java.util.Locale

class LocaleCrossPromo(activity: Activity, crossPromo: CrossPromoListener) : AndroidMoreAppsResolver(activity, null, crossPromo) {

    private val configuration: Configuration

    private val locale: Locale

    override val localeScript: String
        get() = locale.script

    init {
        configuration = activity.resources.configuration
        // Above API 23 reads the first entry of the locale list, otherwise the single locale
        // field; it is read once.
        locale = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) configuration.locales[0] else configuration.locale
    }

    override fun close() {

    }

}

/*
 * Handles AppsFlyer conversion data while attribution is not yet marked sent. It turns a null map
 * into an empty one and all values into strings, passes the full map to the push handler, and
 * saves it without "null" values.
 */
package app.attribution

import app.prefs3.PreferenceStore
import app.push.PushHandler
import di.IntegrationPreferences

class ConversionDataHandler(
    private val prefs: IntegrationPreferences,
    private val attributionDataSource: PreferenceStore,
    private val attributionAnalytics: PushHandler
) : DefaultConversionListener() {

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        if (prefs.isAttributionSent().not()) {
            val attributionData = conversionData.orEmpty().convertToStrings()
                .also { attributionAnalytics.onData(it) }

            // Example: {campaign=null, af_status=Organic} reaches onData with campaign="null", but
            // only af_status is saved; a real "null" string is dropped too.
            attributionDataSource.save(attributionData.filterValues { it != "null" })
        }
    }

    private fun Map<String, Any?>.convertToStrings(): Map<String, String> = mapValues { (_, value) ->
        value?.toString() ?: "null"
    }
}

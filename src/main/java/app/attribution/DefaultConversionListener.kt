/*
 * Implements every AppsFlyer conversion callback as a no-op, so subclasses such as
 * ConversionDataHandler override only what they need, and it serves as the default listener.
 */
package app.attribution

import com.appsflyer.AppsFlyerConversionListener

open class DefaultConversionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
    }

    override fun onConversionDataFail(errorMessage: String?) {
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
    }

    override fun onAttributionFailure(errorMessage: String?) {
    }
}

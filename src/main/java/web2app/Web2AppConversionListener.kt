package web2app

import android.app.Application
import android.util.Log
import app.attribution.Attribution
import app.attribution.AttributionSource
import app.attribution2.AttributionStore
import com.appsflyer.AppsFlyerConversionListener

/**
 * The AppsFlyer listener of the attribution analyst: conversion data that carries a web-to-app token
 * is stored (with its media source, campaign and store country) for the install-source and purchase
 * events, then every callback goes on to the app's own listener.
 */
class Web2AppConversionListener(
    application: Application,
    private val wrapped: AppsFlyerConversionListener
) : AppsFlyerConversionListener {

    private val attributionSource: AttributionSource = AttributionStore(application)
    private var loggingEnabled = false

    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        log("conversion data: $conversionData")
        conversionData?.let { saveAttribution(it) }
        wrapped.onConversionDataSuccess(conversionData)
    }

    override fun onConversionDataFail(errorMessage: String?) {
        log("conversion data failed: $errorMessage")
        wrapped.onConversionDataFail(errorMessage)
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        log("app open attribution: $attributionData")
        attributionData?.let { saveAttribution(it) }
        wrapped.onAppOpenAttribution(attributionData)
    }

    override fun onAttributionFailure(errorMessage: String?) {
        log("attribution failed: $errorMessage")
        wrapped.onAttributionFailure(errorMessage)
    }

    /**
     * Data without a token is not web-to-app attribution and is not stored.
     */
    private fun saveAttribution(data: Map<String, Any?>) {
        val token = data[KEY_TOKEN]?.toString()
        if (token.isNullOrEmpty()) return
        attributionSource.saveAttribution(
            Attribution(
                token = token,
                mediaSource = data[KEY_MEDIA_SOURCE]?.toString().orEmpty(),
                campaign = data[KEY_CAMPAIGN]?.toString().orEmpty(),
                storeCountry = data[KEY_STORE_COUNTRY]?.toString().orEmpty()
            )
        )
    }

    private fun log(message: String) {
        if (loggingEnabled) Log.d("Web2AppConversion", message)
    }

    private companion object {
        const val KEY_TOKEN = "web_ua_token"
        const val KEY_MEDIA_SOURCE = "media_source"
        const val KEY_CAMPAIGN = "campaign"
        const val KEY_STORE_COUNTRY = "store_country"
    }
}

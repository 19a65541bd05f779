/*
 * Stores attribution data and per-SKU revenue in one private SharedPreferences file and pushes
 * attribution to a single registered listener. saveAttribution writes the four fields and notifies
 * the listener at once. The preference-change callback also notifies it whenever the token key
 * changes. setListener replays any stored attribution straight away. An attribution exists only
 * while a token is stored.
 */
package app.attribution2

import android.content.Context
import android.content.SharedPreferences
import app.attribution.Attribution
import app.attribution.AttributionSource

class AttributionStore(context: Context) : AttributionSource,
    SharedPreferences.OnSharedPreferenceChangeListener {
    private val preferences = context.getSharedPreferences("web2app", Context.MODE_PRIVATE)
    private var listener: AttributionSource.AttributionListener? = null

    init {
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun saveAttribution(value: Attribution?) {
        // A null value is ignored: nothing is written or cleared, and the listener is not called.
        if (value == null) return

        preferences.edit()
            .putString("web2appToken", value.token)
            .putString("mediaSource", value.mediaSource)
            .putString("campaign", value.campaign)
            .putString("storeCountry", value.storeCountry)
            .apply()

        // The listener receives the given value, not one re-read from storage.
        listener?.onWebDataReceived(value)
    }

    override fun setListener(listener: AttributionSource.AttributionListener) {
        this.listener = listener
        getAttribution()?.let {
            listener.onWebDataReceived(it)
        }
    }

    override fun getAttribution(): Attribution? {
        val token = getToken() ?: return null

        // Missing optional fields become empty strings, so only a missing token makes this return
        // null.
        val mediaSource = preferences.getString("mediaSource", null).orEmpty()
        val campaign = preferences.getString("campaign", null).orEmpty()
        val storeCountry = preferences.getString("storeCountry", null).orEmpty()
        return Attribution(
            token = token,
            mediaSource = mediaSource,
            campaign = campaign,
            storeCountry = storeCountry
        )
    }

    override fun getToken(): String? = preferences.getString("web2appToken", null)

    override fun saveRevenue(revenueMap: Map<String, Float>) {
        with(preferences.edit()) {
            // Each SKU becomes its own float entry in the same file as the attribution keys, and
            // all of them are written in one apply.
            revenueMap.forEach { (key, value) -> putFloat(key, value) }
            apply()
        }
    }

    override fun getRevenue(sku: String): Float? {
        val value = preferences.getFloat(sku, -1F)

        // -1F is the sentinel, so a stored revenue of exactly -1 is reported as null, the same as
        // an unknown SKU.
        return if (value != -1F) value else null
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only a change to the token triggers a notification; changes to the other keys alone do
        // not.
        if (key == "web2appToken") {
            getAttribution()?.let {
                listener?.onWebDataReceived(it)
            }
        }
    }
}

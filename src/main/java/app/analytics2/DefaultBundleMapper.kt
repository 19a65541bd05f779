/*
 * Builds the Bundle for an analytics event: null parameters give null, the revenue event becomes a
 * USD value, and any other event copies each parameter as a string.
 */
package app.analytics2

import android.os.Bundle

class DefaultBundleMapper : BundleMapper {

    private fun mapToBundle(params: Map<String, String>): Bundle {
        val bundle = Bundle()
        for ((key, value) in params) {
            bundle.putString(key, value)
        }
        return bundle
    }

    override fun toBundle(event: String, params: Map<String, String>?): Bundle? {
        params ?: return null
        return when (event) {
            "subs_monetization_value" -> {
                // A missing or unparsable af_revenue, e.g. "abc", gives 0.0.
                val revenue = params["af_revenue"]?.toDoubleOrNull() ?: 0.0
                Bundle().apply {
                    putString("currency", "USD")
                    putDouble("value", revenue)
                }
            }
            else -> mapToBundle(params)
        }
    }
}

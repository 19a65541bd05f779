/*
 * Turns an analytics event and optional string parameters into a Bundle, or null.
 */
package app.analytics2

import android.os.Bundle

interface BundleMapper {
    fun toBundle(event: String, params: Map<String, String>?): Bundle?
}

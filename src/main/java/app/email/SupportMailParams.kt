/*
 * Holds a support mail's address and subject and renders the device and user facts as a plain-text
 * body of "Label: value" lines. Fixed fields come first in a set order, followed by each custom
 * entry in the map's iteration order.
 */
package app.email

import java.util.Locale

data class SupportMailParams(val address: String,
                             val subject: String,
                             private val deviceVendor: String,
                             private val deviceModel: String,
                             private val osVersion: String, private val
                             versionCode: Int,
                             private val versionName: String,
                             private val proUser: Boolean,
                             private val locale: Locale,
                             private val advertisingId: String,
                             private val uid: String,
                             private val publicId: String,
                             private val customParams: Map<String, String>) {

    /**
     * Values go through string templates, so proUser becomes "true" or "false" and locale its
     * toString form, such as en_US.
     */
    private val fixedFields = listOf(
            "Device" to "$deviceVendor $deviceModel",
            "Android version" to osVersion,
            "App version" to versionName,
            "Bundle version" to "$versionCode",
            "PRO" to "$proUser",
            "Region" to "$locale",
            "Android advertising id" to advertisingId,
            "User UID" to uid,
            "Public id" to publicId)

    private val customFields = customParams.map { Pair(it.key, it.value) }

    /**
     * Must stay below fixedFields and customFields, since property initializers run in order. For
     * example, vendor "Acme" and model "X1" give "Device: Acme X1", and a custom entry plan=gold
     * adds "plan: gold" after the public id line. Lines are joined with no trailing newline.
     */
    val body = (fixedFields + customFields).joinToString ("\n", transform = { param -> "${param.first}: ${param.second}" })
}

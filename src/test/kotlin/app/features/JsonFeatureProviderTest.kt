/*
 * Checks how JsonFeatureProvider fills a feature class from the object under its key in a JSON
 * config. Plain fields, nested object lists and arrays of typed elements are all read. A missing
 * key, or a field of the wrong type, yields null and not an exception. The logger discards
 * everything, so only return values are checked.
 */
package app.features

import app.logging.Logger
import com.dradario.gdpr.promo.PrivacySettingsFeature
import com.dradario.moreapps.model.entity.MoreAppsFeature
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonFeatureProviderTest {

    private val logger = object : Logger {
        override fun logException(tag: String, error: Throwable?) = Unit
        override fun logWarning(tag: String, message: String) = Unit
        override fun logVerbose(tag: String, message: String) = Unit
        override fun logDebug(tag: String, message: String) = Unit
        override fun logError(tag: String, message: String) = Unit
    }

    /**
     * Builds one entry of the apps list with every field filled; app_id is "com." plus the name,
     * so the order of entries can be checked.
     */
    private fun app(name: String) = """{"app_name":"$name","title":"$name","app_description":"d","icon_image_url":"i",
        "back_port_image_url":"p","back_land_image_url":"l","app_id":"com.$name","hide_free_ribbon":false,"free":true,
        "new":false,"product_id":"","link_to_app":"https://apps.example/$name","active":true}"""

    /**
     * maxShown is inserted into the JSON unquoted, so "3" gives a number and "\"many\"" gives a
     * string.
     */
    private fun provider(maxShown: String) = JsonFeatureProvider(JSONObject("""{"more_apps":{
        "apps":[${app("guitar")},${app("piano")}],"screen_title":"More","show_back_button":true,
        "hide_installed_apps":true,"move_installed_to_end":false,"max_app_shown":$maxShown}}"""), HashMap(), logger)

    @Test
    fun featureIsFilledFromItsKeyIncludingNestedLists() {
        val feature = provider("3").getService(MoreAppsFeature.KEY, MoreAppsFeature::class.java)!!
        assertEquals(listOf("com.guitar", "com.piano"), feature.appsInfos.map { it.appId })
        // Expected: hide_installed_apps true, move_installed_to_end false, and max_app_shown 3 as
        // passed in.
        assertEquals(listOf(true, false, 3), listOf(feature.hideInstalledApps(), feature.moveInstalledToEnd(), feature.maxAppShown()))
        assertEquals("More", feature.screenTitle)
    }

    @Test
    fun absentOrMalformedFeatureGivesNull() {
        // "exit_dialog" is not a key in this config, so nothing is built.
        assertNull(provider("3").getService("exit_dialog", MoreAppsFeature::class.java))
        // A string where max_app_shown expects a number makes the whole feature null, not a
        // feature with a default value.
        assertNull(provider("\"many\"").getService(MoreAppsFeature.KEY, MoreAppsFeature::class.java))
    }

    @Test
    fun arrayFieldsAreFilledWithTheirElementType() {
        val json = JSONObject("""{"privacy_settings":{"advt_links":[{"title":"Ads","url":"https://ads.example"}],
            "analytics_links":[]}}""")
        val feature = JsonFeatureProvider(json, HashMap(), logger).getService("privacy_settings", PrivacySettingsFeature::class.java)!!
        assertEquals(listOf("Ads" to "https://ads.example"), feature.advtLinks.map { it.title to it.url })
        // An empty JSON array gives an empty array, not null.
        assertEquals(0, feature.analyticsLinks.size)
    }
}

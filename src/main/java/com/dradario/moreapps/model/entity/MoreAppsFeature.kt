/*
 * Fields are filled from the named JSON keys and read through the three accessor functions. A
 * missing key keeps its default: installed apps are shown and moved to the end, and maxAppShown is
 * Int.MAX_VALUE.
 */
package com.dradario.moreapps.model.entity

import app.config.Keyed
import json.JsonField
import java.io.Serializable

/**
 * Remote config of the more-apps screen: the app feed and how installed apps are shown.
 */
class MoreAppsFeature : Keyed, Serializable {
    /**
     * This is computed from KEY on each read rather than stored, so it adds no field to the
     * serialized form.
     */
    override val key: String get() = KEY

    @JsonField("apps")
    var appsInfos: List<AppInfo> = emptyList()

    @JsonField("screen_title")
    var screenTitle: String? = null

    @JsonField("show_back_button")
    var showBackButton: Boolean = false

    @JsonField("hide_installed_apps")
    var hideInstalled: Boolean = false

    @JsonField("move_installed_to_end")
    var moveInstalledToEnd: Boolean = true

    @JsonField("max_app_shown")
    var maxAppShown: Int = Int.MAX_VALUE

    fun hideInstalledApps(): Boolean = hideInstalled

    fun moveInstalledToEnd(): Boolean = moveInstalledToEnd

    fun maxAppShown(): Int = maxAppShown

    companion object {
        const val KEY = "more_apps"
    }
}

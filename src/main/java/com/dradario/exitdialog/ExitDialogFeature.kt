/*
 * Maps the exit-dialog configuration to JSON keys through field annotations: an optional array of
 * app entries plus an optional header URL, description and three button texts, all of which
 * default to null. It identifies itself to the Keyed interface with the KEY constant.
 */
package com.dradario.exitdialog

import app.config.Keyed
import json.JsonField
import json.JsonOptional

class ExitDialogFeature : Keyed {
    override val key: String
        get() = KEY

    // Serialized under "apps", exposed as exitApps
    @field:JsonField("apps")
    private var apps: Array<ExitApp>? = null

    var exitApps: Array<ExitApp>?
        get() = apps
        set(value) {
            apps = value
        }

    @field:JsonField("header_url")
    @field:JsonOptional
    var headerUrl: String? = null

    @field:JsonField("description")
    @field:JsonOptional
    var description: String? = null

    @field:JsonField("positive_text")
    @field:JsonOptional
    var positiveText: String? = null

    @field:JsonField("neutral_text")
    @field:JsonOptional
    var neutralText: String? = null

    @field:JsonField("negative_text")
    @field:JsonOptional
    var negativeText: String? = null

    /**
     * Each entry carries only an app id, which is an empty string until a value is assigned.
     */
    class ExitApp {
        @field:JsonField("app_id")
        var appId: String = ""
    }

    companion object {
        const val KEY = "exit_dialog"
    }
}

/*
 * Holds an optional array of app entries, each with a nullable name and id.
 */
package com.dradario.exit_dialog

import kotlin.jvm.JvmField

class ExitDialogFeature {
    /**
     * Null until assigned.
     */
    var exitApps: Array<ExitAppItem>? = null

    companion object {
        const val PROMO_NAME = "exit_dialog"
    }

    data class ExitAppItem(
        @JvmField
        var app_name: String? = null,
        @JvmField
        var app_id: String? = null
    )
}

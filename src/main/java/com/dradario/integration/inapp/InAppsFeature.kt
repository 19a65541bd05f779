/*
 * Describes a keyed configuration feature holding a set of in-app product entries. The nesting
 * runs from InAppsFeature to InAppsSet to an array of Inapp, with each level bound to its JSON
 * field by @JsonField.
 */
package com.dradario.integration.inapp

import app.config.Keyed
import json.JsonField

class InAppsFeature : Keyed {
    override val key: String = KEY
    @JsonField("in_apps_set")
    var inappsSet : InAppsSet? = null

    private companion object {
        const val KEY = "inapps"
    }

    class InAppsSet : Keyed {
        private companion object {
            const val KEY = "in_apps_set"
        }
        @JsonField("value")
        var values : Array<Inapp>? = null

        override val key: String = KEY
    }

    class Inapp : Keyed {
        private companion object {
            const val KEY = "value"
        }
        @JsonField("in_app_type")
        var inAppType: String? = null

        @JsonField("product_type")
        var productType : String? = null

        @JsonField("product_id")
        var inappId : String? = null

        override val key: String = KEY
    }
}

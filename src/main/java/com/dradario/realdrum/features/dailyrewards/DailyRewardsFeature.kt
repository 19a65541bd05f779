package com.dradario.realdrum.features.dailyrewards

import app.config.Keyed
import json.JsonField

/**
 * Remote settings of the daily reward reminder: when ("hours:minutes") and with which title the
 * push is shown. Null keeps the stored value.
 */
class DailyRewardsFeature : Keyed {
    override val key: String get() = KEY

    @JsonField("push_time")
    var pushTime: String? = null

    @JsonField("push_title")
    var pushTitle: String? = null

    companion object {
        const val KEY = "daily_rewards"
    }
}

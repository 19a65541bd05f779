package com.dradario.integration.features.branerex

import app.config.Keyed
import json.JsonField

/**
 * Remote settings of the subscription offer on the song finish screen: the product it sells, and
 * every how many finish screens (finishScreenNextCount) a non-premium user sees it; 0 never.
 */
class FinishScreenSubsFeature(
    @field:JsonField("product_id") var productId: String? = null,
    @field:JsonField("next_count") var nextCount: Int? = 0
) : Keyed {

    override val key: String = KEY

    companion object {
        const val KEY = "finish_screen_subs"
    }
}

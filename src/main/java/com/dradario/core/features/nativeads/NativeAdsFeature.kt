/*
 * Holds native ad cards read from JSON under the key "native_ads", one NativeAd per card with its
 * flags, images, link and placement.
 */
package com.dradario.core.features.nativeads

import app.config.Keyed
import json.JsonDefault
import json.JsonField

class NativeAdsFeature : Keyed {

  /**
   * Starts as null, so readers must handle the case where no array was set.
   */
  @JsonField(value = ["ads"])
  var ads: Array<NativeAd>? = null

  override val key = "native_ads"

  /**
   * Every parameter has a default, so a no-argument constructor exists on the JVM, and equals
   * compares all eight fields.
   */
  data class NativeAd(
    @JsonField(value = ["enable"]) var enable: Boolean = false,
    @JsonField(value = ["hide_button"]) @JsonDefault var hideButton: Boolean = false,
    @JsonField(value = ["imageUrl"]) @JsonDefault var imageUrl: String? = null,
    @JsonField(value = ["bigImageUrl"]) @JsonDefault var bigImageUrl: String? = null,
    @JsonField(value = ["url"]) var url: String = "",
    @JsonField(value = ["position"]) @JsonDefault var position: Int = 0,
    @JsonField(value = ["native_card_name"]) var nativeCardName: String = "",
    @JsonField(value = ["app_id"]) var appId: String = "",
  )
}

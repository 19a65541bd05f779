package app.nativeads

import com.dradario.core.features.nativeads.NativeAdsFeature

/**
 * Allows to resolve native ads.
 */
interface AdResolver {
    fun isInstalled(packageName: String): Boolean
    /**
     * If this is null or has no ads, no ads are placed.
     */
    val feature: NativeAdsFeature?
    val locale: String
}

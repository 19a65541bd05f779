/*
 * Merges native ads into a list of other items. It copies the items, builds the eligible ads
 * sorted by position, and inserts each one at its requested index or appends it when that index is
 * past the end. Afterwards every element gets its final index, so items and ads are numbered
 * together.
 */
package app.nativeads

import com.dradario.core.features.nativeads.NativeAdsFeature.NativeAd

/**
 * Places native ads among other items according to their positions.
 */
object NativeAdPlacer {

    fun placeAds(resolver: AdResolver,
                 others: Iterable<Positionable>): List<Positionable> {
        //Initialize list
        val listToFill = mutableListOf<Positionable>()
        listToFill.addAll(others)

        //Add native ads to the list
        buildAds(resolver)?.let {
            // Ascending order makes each in-range ad land on its requested index: with A, B, C and
            // ads at 0 and 2 the list becomes ad0, A, ad2, B, C.
            for (ad in it) {
                // Out-of-range positions append instead; with three items an ad at 10 ends up at
                // index 3.
                if (ad.position > listToFill.size - 1) {
                    listToFill.add(ad)
                } else {
                    listToFill.add(ad.position, ad)
                }
            }
        }

        //Update positions
        listToFill.forEachIndexed { index, positionable ->
            positionable.setPosition(index)
        }

        //Return filled list
        return listToFill
    }

    private fun buildAds(resolver: AdResolver): List<NativeAdItem>? {
        val feature = resolver.feature
        val nativeAds = feature?.ads

        // A missing feature or ad list gives null, so placeAds returns the items unchanged.
        if (nativeAds != null) {
            val list = mutableListOf<NativeAd>()

            for (ad in nativeAds) {
                val enabled = isEligible(resolver, ad)
                // Ads with negative positions are dropped.
                if (enabled && ad.position >= 0) {
                    list.add(ad)
                }
            }

            return list.map {
                NativeAdItem(it.position,
                        it.nativeCardName,
                        it.url,
                        it.appId,
                        it.imageUrl,
                        it.bigImageUrl,
                        it.hideButton)
            }.sortedWith(PositionComparator<NativeAdItem>())
        }
        return null
    }

    private fun isEligible(resolver: AdResolver, ad: NativeAd?): Boolean {
        // An ad qualifies if it is enabled and either names no app or names an app that is not
        // installed.
        return ad != null && ad.enable && ((ad.appId.isEmpty()) || !resolver.isInstalled(ad.appId))
    }

    private class PositionComparator<T : Any> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as NativeAdItem
            o2 as NativeAdItem
            return compareValues(o1.position, o2.position)
        }
    }
}

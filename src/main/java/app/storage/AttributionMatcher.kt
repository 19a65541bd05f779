/*
 * Finds which known attribution target the received attribution values point to.
 */
package app.storage

import com.dradario.integration.features.onboarding.feature.AttributionData

object AttributionMatcher {

    internal fun findMatchingAttribution(
        receivedAttributions: Map<String, String>,
        possibleAttributions: List<AttributionData>
    ): AttributionData? {
        // Candidates are checked in list order against every received value, so the first matching
        // candidate wins. The test is a case-insensitive suffix match, e.g. "summer_PROMO" matches
        // target "promo". Returns null when nothing matches or either input is empty.
        possibleAttributions.forEach { possibleAttribution ->
            for (receivedAttribution in receivedAttributions.values) {
                if (receivedAttribution.endsWith(possibleAttribution.attributionTarget, true)) {
                    return possibleAttribution
                }
            }
        }
        return null
    }
}

/*
 * Ad unit settings with an added impressions limit, which AdConfig.impressionCap reads.
 */
package ads.config

class ImpressionLimitedConfig(
    id: String,
    enabled: Boolean,
    val impressionsLimit: Int
) : AdUnitConfig(id, enabled)

/*
 * Base settings for one ad unit: its id and whether it is enabled.
 */
package ads.config

open class AdUnitConfig(
    val id: String,
    val enabled: Boolean
) {
    companion object
}

/*
 * Base contract for anything that exposes a Campaign, extended by the settings and timed
 * providers.
 */
package campaign

interface DataProvider {
    val data: Campaign
}

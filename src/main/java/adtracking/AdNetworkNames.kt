package adtracking

/**
 * The network name logged with an ad event. The app's ads report the network of the ad shown as
 * their unit id; before any ad is shown there is none.
 */
object AdNetworkNames {
    private const val UNKNOWN = "unknown"

    @JvmStatic
    fun networkName(adUnitId: String?): String = if (adUnitId.isNullOrEmpty()) UNKNOWN else adUnitId
}

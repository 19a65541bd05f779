package app.attribution

/**
 * Stored web-to-app attribution and per-product revenue, with one listener told about changes.
 */
interface AttributionSource {
    fun saveAttribution(value: Attribution?)
    fun setListener(listener: AttributionListener)
    fun getAttribution(): Attribution?
    fun getToken(): String?
    fun saveRevenue(revenueMap: Map<String, Float>)
    fun getRevenue(sku: String): Float?

    interface AttributionListener {
        /** Whether the install source was already logged; kept by the listener. */
        var isInstallSourceLogged: Boolean

        fun onWebDataReceived(data: Attribution)
    }
}

package campaign

/**
 * Adds a load timeout, counted in whole seconds, to a campaign provider.
 */
interface TimedDataProvider : DataProvider {
    /** Load timeout in seconds. */
    val loadTimeoutSeconds: Int
    val preCacheStep: Int?
}

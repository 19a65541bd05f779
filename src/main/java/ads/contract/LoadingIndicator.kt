package ads.contract

/**
 * Shows the user the state of an ad being prepared: a spinner while it loads, or why it failed.
 */
interface LoadingIndicator {
    fun showSpinner()
    fun hideSpinner()
    fun showConnectionError()
    fun showAdUnavailable()

    companion object {
        /** Shows nothing. */
        @JvmField
        val DEFAULT: LoadingIndicator = object : LoadingIndicator {
            override fun showSpinner() = Unit
            override fun hideSpinner() = Unit
            override fun showConnectionError() = Unit
            override fun showAdUnavailable() = Unit
        }
    }
}

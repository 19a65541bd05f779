package app.attribution

/**
 * Web-to-app attribution of this install: the web token and where the user came from.
 */
data class Attribution(
    val token: String,
    val mediaSource: String,
    val campaign: String,
    val storeCountry: String
)

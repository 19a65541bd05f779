package app.http

/**
 * Status code, headers (one value per name) and body text of an HTTP response.
 */
class HttpResponse(
    val code: Int,
    val headers: Map<String, String>,
    val body: String?
)

/*
 * Consent server base URLs for the production and development environments.
 */
package app.gdpr

enum class Environment2(val baseUrl: String) {
    PROD("https://gdpr.prod.example"),
    DEV("https://gdpr.dev.example")
}

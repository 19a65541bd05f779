/*
 * Lists the backend environments, each with its request base URL.
 */
package app.subscription2

enum class Environment2(val baseUrl: String) {
    PROD("https://api.example");
}

package app.settings

/**
 * Device class sent with the config request.
 */
enum class DeviceType {
    PHONE,
    TABLET
}

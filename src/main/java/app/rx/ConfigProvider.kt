/*
 * Supplies ConfigManager with its settings: the bundled asset path, the log level, the remote URL
 * and the device type. All values are fixed except the URL, which a system property can override.
 */
package app.rx

import android.app.Application
import com.dradario.realdrum2free.R
import app.settings.DeviceType
import app.settings.LogLevel

class ConfigProvider(application: Application) {
    /**
     * Read once at construction from a resource boolean, so a configuration change after that does
     * not update it.
     */
    private val isTablet: Boolean
    val configPath: String
        get() = "data/promos/en.json"
    val fallbackStatus: LogLevel
        get() = LogLevel.ERROR
    val configUrl: String
        // The base URL is a setting (system property "promo.config.url"); the given address otherwise.
        get() = System.getProperty("promo.config.url") ?: "https://config.example/applications/16/config"
    val deviceType: DeviceType
        get() = if (isTablet) DeviceType.TABLET else DeviceType.PHONE


    init {
        isTablet = application.resources.getBoolean(R.bool.tablet)
    }
}

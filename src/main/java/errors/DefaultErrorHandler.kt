package errors

import com.dradario.custompromos.loader.ConfigResponse
import config.loader.ConfigLoader

/**
 * Fallback for a failed config load: the first retry gets the cached config, later ones the
 * bundled default.
 */
class DefaultErrorHandler : (ConfigLoader, Int) -> ConfigResponse? {
    override fun invoke(configLoader: ConfigLoader, numberOfTry: Int): ConfigResponse? =
        when (numberOfTry) {
            1 -> configLoader.cachedConfig
            else -> configLoader.defaultConfig
        }
}

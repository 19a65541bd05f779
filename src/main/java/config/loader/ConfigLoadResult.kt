/*
 * Records whether a config was loaded and parsed, and from which source, if any.
 */
package config.loader

import com.dradario.custompromos.loader.ConfigResponse

data class ConfigLoadResult(
	val wasConfigLoadedAndParsed: Boolean,
	val configSource: ConfigResponse.Source?
)

/*
 * Receives the outcome of a config load: either a parsed ConfigResponse or a failure.
 */
package config.loader

import com.dradario.custompromos.loader.ConfigResponse

interface ConfigLoadListener {
	fun onSuccess(response: ConfigResponse)
	fun onFailure()
}

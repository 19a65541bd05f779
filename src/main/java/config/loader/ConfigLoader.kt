/*
 * Base for config loaders: subclasses supply the URL, timeout, default and cached configs and
 * perform the request, which loadConfig starts with the subclass's url and timeoutSec.
 */
package config.loader

import com.dradario.custompromos.loader.ConfigResponse

abstract class ConfigLoader {

	abstract val timeoutSec: Long

	abstract val defaultConfig: ConfigResponse

	protected abstract val url: String

	abstract val cachedConfig: ConfigResponse

	private var appId: String? = null

	private var appVersion: String? = null

	protected fun getAppId(): String? {
		return appId
	}

	protected fun getAppVersion(): String? {
		return appVersion
	}

	/**
	 * Until this is called, getAppId and getAppVersion return null.
	 */
	fun setAppInfo(id: String, version: String) {
		appId = id
		appVersion = version
	}

	protected abstract fun requestConfig(url: String, loadTimeoutSec: Long, listener: ConfigLoadListener)

	fun loadConfig(listener: ConfigLoadListener) {
		requestConfig(url, timeoutSec, listener)
	}
}

/*
 * Builds a ConfigRequestEntity describing this install from the resolvers' user, app, locale and
 * device details, with user properties encoded as JSON.
 */
package config.loader

import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import device.info.AppInfoResolver
import device.info.DeviceInfoResolver
import device.info.UserInfoResolver
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import params.ParamsProvider
import java.util.Locale

class ConfigRequestFactory(
	private val userInfoResolver: UserInfoResolver,
	private val appInfoResolver: AppInfoResolver,
	private val deviceInfoResolver: DeviceInfoResolver,
	private val userPropertiesProvider: ParamsProvider,
	private val jsonParser: Json
) {

	/**
	 * Values are fetched from the resolvers on every call and nothing is cached here, so each
	 * request reflects current state.
	 */
	fun createRequest(): ConfigRequestEntity = with(deviceInfoResolver) {
		// Platform is always android; device type is lowercased with Locale.US so the mapping does
		// not depend on the device locale, e.g. TABLET becomes tablet.
		ConfigRequestEntity(
			platform = "android",
			userId = userInfoResolver.getUserId(),
			osVersion = getOsVersion(),
			appVersion = appInfoResolver.getCurrentVersionName(),
			initialAppVersion = appInfoResolver.getInitialVersionName(),
			language = getLanguage(),
			region = getCountry2(),
			deviceType = getDeviceType().name.toLowerCase(Locale.US),
			deviceModel = getDeviceModel(),
			// user properties are sent as a JSON object of string values
			userPropertiesJson = jsonParser.encodeToJsonElement(MapSerializer(String.serializer(), String.serializer()), userPropertiesProvider.getParams())
		)
	}

}

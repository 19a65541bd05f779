/*
 * Reads a will-pay boolean from Firebase Remote Config and reports it to Firebase Analytics as an
 * event. Construction sets a zero minimum fetch interval. fetchPrediction then fetches and
 * activates the config. On success it checks that the will_pay key exists, reads it and logs a
 * predicted_payer event carrying that value. Errors and debug lines go to the logger, which stays
 * null, and so silent, until setLogger is called.
 */
package analytics3

import android.app.Application
import android.os.Bundle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Detect payment behavior using Firebase Remote config
 */
class PredictionManager(application: Application) {

	private var logger: Logger? = null
	private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(application)
	private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

	init {
		val configSettings = FirebaseRemoteConfigSettings.Builder()
			.setMinimumFetchIntervalInSeconds(0)
			.build()
		remoteConfig.setConfigSettingsAsync(configSettings)
	}

	companion object {
		private const val TAG = "FirebasePredictionManager"
		private const val PREDICTED_PAYER_KEY = "predicted_payer"
		private const val WILL_PAY_KEY = "will_pay"
	}

	/**
	 * Fetch prediction results from Firebase remote config
	 */
	fun fetchPrediction() {
		remoteConfig.fetchAndActivate()
			.addOnCompleteListener(object : OnCompleteListener<Boolean> {

				override fun onComplete(task: Task<Boolean>) {
					if (task.isSuccessful) {
						// getKeysByPrefix returns every key starting with will_pay, so the exact
						// key is then checked with contains.
						val receivedSets: MutableSet<String> = remoteConfig.getKeysByPrefix(WILL_PAY_KEY)
						if (!receivedSets.contains(WILL_PAY_KEY)) {
							logger?.error(TAG, IllegalArgumentException("Not found $WILL_PAY_KEY key in remote config"))
							return
						}

						val willPayPrediction: Boolean = remoteConfig.getBoolean(WILL_PAY_KEY)
						logger?.debug(TAG, "willPayPrediction - $willPayPrediction")
						sendUserProperties(predictedPayer = willPayPrediction)
					} else {
						logger?.error(TAG, task.exception)
					}
				}
			})
	}

	private fun sendUserProperties(predictedPayer: Boolean) {
		val eventData = Bundle()
		// The prediction is sent as the string "true" or "false", not as a boolean parameter.
		eventData.putString(WILL_PAY_KEY, predictedPayer.toString())
		analytics.logEvent(PREDICTED_PAYER_KEY, eventData)
	}

	fun setLogger(logger: Logger) {
		this.logger = logger
	}

}

/*
 * Lets listeners be added and removed so they are handed activity results as request code, result
 * code and optional intent.
 */
package app.activity

import android.content.Intent

interface ActivityResultSource {

	interface ActivityResultListener {

		fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
	}

	fun addActivityResultListener(listener: ActivityResultListener)

	fun removeActivityResultListener(listener: ActivityResultListener)
}

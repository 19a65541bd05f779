/*
 * Launches the caller's Intent unchanged and wraps the returned code and Intent in an
 * ActivityResult, keeping the inherited null synchronous result.
 */
package app.activity.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}

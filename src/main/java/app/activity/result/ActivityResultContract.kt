/*
 * Abstract contract that maps an input to a launch Intent and maps a result code plus an optional
 * Intent back to an output; by default there is no synchronous result.
 */
package app.activity.result

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    open fun createSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    class SynchronousResult<T>(val value: T)
}

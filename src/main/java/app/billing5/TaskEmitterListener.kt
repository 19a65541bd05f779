/*
 * Turns a Play services Task into RxJava Maybe signals. One listener instance is registered for
 * success, failure and completion, and each handler forwards to the emitter unless it has been
 * disposed.
 */
package app.billing5

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import io.reactivex.MaybeEmitter

class TaskEmitterListener<T> private constructor(
    private val emitter: MaybeEmitter<in T>
) : OnSuccessListener<T>, OnFailureListener, OnCompleteListener<T> {

    companion object {
        fun <T> attachListeners(emitter: MaybeEmitter<in T>, task: Task<T>) {
            TaskEmitterListener<T>(emitter).also {
                task.addOnSuccessListener(it)
                task.addOnFailureListener(it)
                task.addOnCompleteListener(it)
            }
        }
    }

    override fun onSuccess(s: T) {
        if (emitter.isDisposed) return

        // A successful task with a null result is reported as an error, not as an empty Maybe.
        if (s != null) {
            emitter.onSuccess(s)
            return
        }

        emitter.onError(Exception("No result"))
    }

    override fun onFailure(e: Exception) {
        if (!emitter.isDisposed) emitter.onError(e)
    }

    /**
     * Completion also fires after success or failure, and the disposed check then drops it. On its
     * own, it completes the Maybe empty.
     */
    override fun onComplete(task: Task<T>) {
        if (!emitter.isDisposed) emitter.onComplete()
    }
}

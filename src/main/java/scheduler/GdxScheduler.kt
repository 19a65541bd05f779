/*
 * RxJava Scheduler whose workers run each task on the libGDX application thread. Each schedule
 * call adds an empty Disposable to the worker's CompositeDisposable and wraps the task so that it
 * runs only while that handle is live. Disposing the worker disposes every pending handle at once,
 * so queued tasks are skipped.
 */
package scheduler

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Timer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

// Runs work on the libGDX application thread; delayed work waits on the libGDX timer first.
object GdxScheduler : Scheduler() {
    override fun createWorker(): Worker = GdxWorker()

    private class GdxWorker : Worker() {
        private val disposables = CompositeDisposable()

        override fun schedule(run: Runnable, delayTime: Long, unit: TimeUnit): Disposable {
            val handle = Disposables.empty()
            disposables.add(handle)
            // Timer takes seconds, so 1500 ms becomes 1.5f; when it fires, PostTask hands the job
            // to the app thread instead of running it on the timer thread.
            Timer.schedule(PostTask(tracked(run, handle)), unit.toMillis(delayTime) / 1000f)
            return handle
        }

        // The check happens at run time, so a task disposed while queued is skipped; running
        // removes the handle without disposing it, so finished tasks do not pile up.
        private fun tracked(run: Runnable, handle: Disposable) = Runnable {
            if (!handle.isDisposed) {
                disposables.delete(handle)
                run.run()
            }
        }

        // Work with no delay skips the timer and goes straight to the app thread.
        override fun schedule(run: Runnable): Disposable {
            val handle = Disposables.empty()
            disposables.add(handle)
            Gdx.app.postRunnable(tracked(run, handle))
            return handle
        }

        override fun dispose() = disposables.dispose()

        override fun isDisposed() = disposables.isDisposed

        private class PostTask(private val runnable: Runnable) : Timer.Task() {
            override fun run() = Gdx.app.postRunnable(runnable)
        }
    }
}

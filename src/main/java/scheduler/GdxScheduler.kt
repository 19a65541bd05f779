package scheduler

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Timer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

// Runs work on the libGDX application thread; delayed work waits on the libGDX timer first.
object GdxScheduler : Scheduler() {
    override fun createWorker(): Worker = GdxWorker()

    private class GdxWorker : Worker() {
        private val disposables = CompositeDisposable()

        override fun schedule(run: Runnable, delayTime: Long, unit: TimeUnit): Disposable {
            Timer.schedule(PostTask(run), unit.toSeconds(delayTime).toFloat())
            return disposables
        }

        // Immediate work is queued on the application thread and runs before its next frame.
        override fun schedule(run: Runnable): Disposable {
            Gdx.app.postRunnable(run)
            return disposables
        }

        override fun dispose() = disposables.dispose()

        override fun isDisposed() = disposables.isDisposed

        // Delayed work still ends up posted to the application thread, never run directly by the
        // timer.
        private class PostTask(private val runnable: Runnable) : Timer.Task() {
            override fun run() = Gdx.app.postRunnable(runnable)
        }
    }
}

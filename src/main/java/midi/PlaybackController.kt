/*
 * Keeps at most one PlaybackEngine in currentPlayer. Each start disposes the previous engine
 * before building and starting a new one with the given listener and clock. play adapts three
 * callbacks into a PlaybackListener. playFor checks the latency and sets it on the new engine
 * after it starts. stop, resume and release act on whichever engine is current.
 */
package midi

import app.instruments.MidiMessage
import app.instruments.PlaybackListener
import position.Positioned
import com.leff.midi.MidiFile
import java.util.concurrent.TimeUnit

/**
 * Owns the current playback engine; starting a new file disposes the previous engine.
 */
class PlaybackController {

    private var currentPlayer: PlaybackEngine? = null

    private fun createPlayer(
        midi: MidiFile,
        listener: PlaybackListener,
        worker: Positioned?
    ): PlaybackEngine {
        return PlaybackEngine(midi).also {
            it.addListener(listener)
            it.setClock(worker)
        }
    }

    private fun disposePlayer(player: PlaybackEngine?) {
        player?.apply {
            removeListeners()
            clearClock()
            stop()
        }
    }

    fun play(
        file: MidiFile,
        latencyMs: Long,
        onStart: (Boolean) -> Unit,
        onEvent: (MidiMessage) -> Unit,
        onFinish: (Boolean) -> Unit,
        worker: Positioned?
    ) {
        playFor(
            file,
            latencyMs,
            object : PlaybackListener {
                override fun onStart(started: Boolean) {
                    onStart.invoke(started)
                }

                override fun onEvent(message: MidiMessage) {
                    onEvent.invoke(message)
                }

                override fun onFinish(finished: Boolean) {
                    onFinish.invoke(finished)
                }
            },
            worker
        )
    }

    fun playFor(
        file: MidiFile,
        latencyMs: Long,
        listener: PlaybackListener,
        worker: Positioned?
    ) {
        // A negative latency throws IllegalArgumentException here, before the current engine is
        // disposed, so the running playback is left as it was.
        require(latencyMs >= 0)
        startPlayer(file, listener, worker)
        currentPlayer?.setLatency(latencyMs, TimeUnit.MILLISECONDS)
    }

    fun startPlayer(
        file: MidiFile,
        listener: PlaybackListener,
        worker: Positioned?
    ) {
        // Disposing first removes the old engine's listener before the new engine starts.
        disposePlayer(currentPlayer)
        currentPlayer = createPlayer(file, listener, worker)
        currentPlayer?.start()
    }

    fun stop() {
        currentPlayer?.stop()
    }

    fun resume() {
        currentPlayer?.run {
            // Restarts only an engine that reports it has started; otherwise nothing happens.
            if (hasStarted()) start()
        }
    }

    fun release() {
        disposePlayer(currentPlayer)
    }
}

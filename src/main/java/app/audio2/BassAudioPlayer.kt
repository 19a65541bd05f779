/*
 * Plays MIDI and music files through the shared BassMidiEngine singleton. Almost every method
 * forwards straight to that engine. The only state kept here is a weak context reference, used
 * when loading assets, and a map of end syncs for the completion callbacks that play sets up.
 * Because the engine is shared, dispose and init affect every other user of it.
 */
package app.audio2

import android.content.Context
import com.un4seen.bass.BASS
import java.lang.ref.WeakReference
import midi.Instrument
import midi.MidiPlayer

/**
 * Holds no stream state apart from the end syncs set by play. Every call goes to the shared
 * BassMidiEngine, so dispose releases it for all users.
 */
internal class BassAudioPlayer(context: Context) : MidiPlayer, MusicPlayer {

    /**
     * Weak, so the player does not hold the context alive. Once the context is collected,
     * sendEvents and load silently do nothing.
     */
    private val contextRef = WeakReference(context)

    /**
     * Maps a channel handle to the end sync that play last set on it, so a repeated play can
     * remove that sync before adding a new one.
     */
    private val endSyncs = HashMap<Int, Int>()

    override fun play(file: String, onComplete: (() -> Unit)?) {
        val player = BassMidiEngine.getInstance()
        // An unloaded file gives handle 0, which is passed on to BASS unchanged.
        val handle = player.getHandle(file)
        // Each play call replaces the sync it set earlier on the handle. The callback ignores the
        // sync arguments.
        endSyncs.remove(handle)?.let { BASS.BASS_ChannelRemoveSync(handle, it) }
        val sync = BASS.BASS_ChannelSetSync(handle, BASS.BASS_SYNC_END or BASS.BASS_SYNC_ONETIME, 0L, BASS.SYNCPROC { syncHandle, channel, data, user ->
            onComplete?.invoke()
        }, 0)
        // A sync handle of 0 means BASS refused the sync, so nothing is stored for later removal.
        if (sync != 0) endSyncs[handle] = sync
        player.playHandle(handle)
    }

    override fun sendEvents(vararg instruments: Instrument) {
        val context = contextRef.get()
        if (context != null) {
            val engine = BassMidiEngine.getInstance()
            for (instrument in instruments) {
                engine.loadInstrument(context, instrument)
            }
        }
    }

    override fun load(file: String, looping: Boolean) {
        val context = contextRef.get()
        if (context != null) {
            val player = BassMidiEngine.getInstance()
            // The looping flag becomes loadFile's fromAssets argument: true opens the name through
            // the asset manager, false opens it as a file path. Load errors are only printed.
            player.loadFile(file, looping, context.assets) { it.printStackTrace() }
        }
    }

    override fun unload(file: String) {
        BassMidiEngine.getInstance().unloadFile(file)
    }

    /**
     * Does not touch endSyncs, so a sync set by an earlier play with a callback stays on the
     * handle.
     */
    override fun play(file: String) {
        BassMidiEngine.getInstance().playFile(file)
    }

    override fun stop() {
        // Sends a reset event on the engine's MIDI stream; no file stream is stopped here.
        BassMidiEngine.getInstance().sendReset()
    }

    override fun stop(file: String) {
        BassMidiEngine.getInstance().stopFile(file)
    }

    override fun dispose() {
        BassMidiEngine.getInstance().release()
    }

    override fun getDuration(file: String): Float {
        // Seconds from BASS; 0 for a file that was never loaded.
        return BassMidiEngine.getInstance().getDurationSeconds(file).toFloat()
    }

    override fun getPosition(file: String): Float {
        return BassMidiEngine.getInstance().getPositionSeconds(file).toFloat()
    }

    override fun setVolume(file: String, volume: Float) {
        BassMidiEngine.getInstance().setFileVolume(file, volume)
    }

    override fun init() {
        BassMidiEngine.getInstance().init()
    }

    override fun pause(file: String) {
        BassMidiEngine.getInstance().pauseFile(file)
    }

    override fun resume(file: String) {
        // Same call as play; BASS continues a paused channel from where it stopped.
        BassMidiEngine.getInstance().playFile(file)
    }

    override fun sendEvent(controller: Int, instrument: Instrument, value: Int) {
        BassMidiEngine.getInstance().sendControlChange(controller, instrument, value)
    }

    override fun seek(file: String, seconds: Double) {
        BassMidiEngine.getInstance().seekFile(file, seconds)
    }
}

/*
 * Implements Player by forwarding each method to one call on a private Recorder instance. The only
 * extra step is in setSource, which joins the file name onto the app's music directory path before
 * passing it on.
 */
package app.audio2

import android.content.Context
import app.player.Player
import app.player.Recorder
import app.storage.IoUtils
import midi.MidiRecord
import com.leff.midi.MidiTrack

internal class MidiPlayerImpl(private val context: Context) : Player {

    private val synth = Recorder()

    override fun setTrack(index: Int) {
        synth.removeTrack(index)
    }

    override fun setRange(start: Int, end: Int) {
        synth.recordEvent(start, end)
    }

    override fun setSource(fileName: String, recName: String) {
        // Example: "a.mid" becomes the music directory path followed by "/a.mid".
        val fullPath = IoUtils.getMusicDirPath(context) + "/$fileName"
        synth.start(fullPath, recName)
    }

    override fun setListener(track: MidiTrack) {
        synth.addTrack(track)
    }

    override fun getTrack(index: Int): MidiRecord? {
        return synth.stop(index)
    }

    override fun isStarted(): Boolean {
        return synth.isRecording()
    }

    override fun pause() {
        synth.pause()
    }

    override fun resume() {
        synth.resume()
    }
}

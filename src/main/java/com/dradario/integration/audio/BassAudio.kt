/*
 * Wraps the BASS and BASSMIDI native libraries in one shared instance that plays sampled streams
 * keyed by file name and plays SoundFont instruments on a single MIDI stream. init creates that
 * MIDI stream and sets the initialized flag, which noteOn, stopAllSounds and free check before
 * doing anything. loadInstrument reads each asset path once, and addFont appends every new path
 * and preset pair to the MIDI stream's font list under a fresh destination preset number. The
 * per-file methods use handles cached by loadStream. free releases the library and clears the
 * caches, so init can run again.
 */
package com.dradario.integration.audio

import android.content.Context
import android.content.res.AssetManager
import android.support.v4.util.ArrayMap
import com.dradario.integration.audio.model.Instrument
import com.dradario.integration.util.StreamUtils
import com.un4seen.bass.BASS
import com.un4seen.bass.BASSMIDI
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class BassAudio private constructor() {
    /**
     * Font handle for each asset path; a stored 0 marks a failed init that the next loadInstrument
     * for that path retries.
     */
    private val loadedFonts = ArrayMap<String, Int>()
    /**
     * Destination preset number given to each path and preset pair, later sent as the program
     * number by noteOn.
     */
    private val presetFonts = ArrayMap<FontPreset, Int>()
    /**
     * Stream handle for each file name, filled only by a successful loadStream.
     */
    private val streamHandles = mutableMapOf<String, Int>()

    @Volatile
    private var initialized = false
    /**
     * Handle of the shared MIDI stream; it stays 0 until init creates it.
     */
    @Volatile
    private var midiStream: Int = 0
    @Volatile
    private var presetCounter: Int = 0

    fun playChannel(channel: Int) = BASS.BASS_ChannelPlay(channel, false)

    fun play(file: String) {
        BASS.BASS_ChannelPlay(getChannel(file), false)
    }

    fun pause(file: String) {
        BASS.BASS_ChannelPause(getChannel(file))
    }

    fun stop(file: String) {
        BASS.BASS_ChannelStop(getChannel(file))
    }

    /**
     * Files never loaded report 0 seconds instead of querying a handle.
     */
    fun getPositionSeconds(file: String): Double = getStreamHandle(file)?.let {
        BASS.BASS_ChannelBytes2Seconds(it, BASS.BASS_ChannelGetPosition(it, BASS.BASS_POS_BYTE))
    } ?: 0.toDouble()

    fun getLengthSeconds(file: String): Double = getStreamHandle(file)?.let {
        BASS.BASS_ChannelBytes2Seconds(it, BASS.BASS_ChannelGetLength(it, BASS.BASS_POS_BYTE))
    } ?: 0.toDouble()

    fun seek(file: String, seconds: Double) {
        val channel = getChannel(file)
        BASS.BASS_ChannelSetPosition(channel, BASS.BASS_ChannelSeconds2Bytes(channel, seconds), BASS.BASS_POS_BYTE)
    }

    /**
     * Calls both the music free and the stream free on the handle, then drops the entry so a later
     * loadStream creates a new one.
     */
    fun release(file: String) {
        getStreamHandle(file)?.let {
            BASS.BASS_MusicFree(it)
            BASS.BASS_StreamFree(it)
            streamHandles.remove(file)
        }
    }

    fun setVolume(file: String, volume: Float) {
        getStreamHandle(file)?.let {
            BASS.BASS_ChannelSetAttribute(it, BASS.BASS_ATTRIB_VOL, volume)
        }
    }

    /**
     * Sends one raw event to the MIDI stream only after init, and swallows any exception from the
     * native call.
     */
    fun stopAllSounds() {
        if (initialized) {
            try {
                BASSMIDI.BASS_MIDI_StreamEvent(midiStream, 0, 18, 0)
            } catch (ignore: Exception) {
            }

        }
    }

    /**
     * The program change is sent only for a path and preset pair that addFont registered;
     * otherwise the note plays with whatever program was set last. MAKEWORD puts the channel in
     * the low byte and the note in the high byte: channel 1, note 60 gives 60*256+1 = 15361.
     */
    fun noteOn(channel: Int, instrument: Instrument, note: Int) {
        if (initialized) {
            presetFonts[FontPreset(instrument.path, instrument.preset)]?.let {
                BASSMIDI.BASS_MIDI_StreamEvent(midiStream, 0, BASSMIDI.MIDI_EVENT_PROGRAM, it)
            }

            BASSMIDI.BASS_MIDI_StreamEvent(midiStream, 0, BASSMIDI.MIDI_EVENT_NOTE, BASS.Utils.MAKEWORD(channel, note))
        }
    }

    /**
     * Fonts are freed after BASS_Free, then the flag and all three maps are reset. presetCounter
     * and midiStream keep their values, so numbering continues after a later init.
     */
    fun free() {
        if (initialized) {
            BASS.BASS_Free()
            BASS.BASS_PluginFree(0)
            loadedFonts.entries.forEach { BASSMIDI.BASS_MIDI_FontFree(it.value) }
            initialized = false
            loadedFonts.clear()
            presetFonts.clear()
            streamHandles.clear()
        }
    }

    private fun getStreamHandle(file: String): Int? = streamHandles[file]

    /**
     * Returns 0 for a file that loadStream has not cached, and play, pause, stop and seek then
     * pass 0 to BASS.
     */
    fun getChannel(file: String): Int = streamHandles[file] ?: 0

    /**
     * Returns false only for a 0 font handle, and returns true unchanged for a pair that is
     * already registered. Otherwise the stream's current fonts fill the first presetFonts.size
     * slots and the new entry goes last. For example, after two registrations the array has three
     * slots and the new source preset maps to destination preset 3 in bank 0.
     */
    @Synchronized
    private fun addFont(font: Int, instrument: Instrument, action: ((Throwable) -> Unit)? = null): Boolean {
        if (font == 0) {
            return false
        }

        val presetFont = FontPreset(instrument.path, instrument.preset)
        if (presetFonts.containsKey(presetFont)) {
            return true
        }

        val fonts = arrayOfNulls<BASSMIDI.BASS_MIDI_FONTEX>(presetFonts.size + 1)
        BASSMIDI.BASS_MIDI_StreamGetFonts(midiStream, fonts, presetFonts.size)
        val font_ex = BASSMIDI.BASS_MIDI_FONTEX()
        font_ex.font = font
        font_ex.spreset = instrument.preset
        font_ex.sbank = 0
        presetCounter += 1
        font_ex.dpreset = presetCounter
        font_ex.dbank = 0
        fonts[fonts.size - 1] = font_ex

        // handle 0 sets the fonts as defaults
        BASSMIDI.BASS_MIDI_StreamSetFonts(0, fonts, fonts.size or 0x1000000)

        // The same list goes to the MIDI stream itself, and only then is the pair recorded with
        // its destination preset.
        BASSMIDI.BASS_MIDI_StreamSetFonts(midiStream, fonts, fonts.size or 0x1000000)
        presetFonts.put(presetFont, presetCounter)

        BASS.BASS_ChannelSetAttribute(midiStream, 5, 1f)
        BASS.BASS_ChannelPlay(midiStream, false)
        // Only errors pending after play reach the callback; loadInstrument passes its own
        // callback here.
        val code = BASS.BASS_ErrorGetCode()
        if (code != 0 && action != null) {
            action(BassException(code))
        }

        BASSMIDI.BASS_MIDI_FontSetVolume(font, 1f)
        return true
    }

    /**
     * Each asset is read and initialised once per path, and its font handle is reused for every
     * preset; IO errors go to the callback.
     */
    fun loadInstrument(context: Context, instrument: Instrument, action: ((Throwable) -> Unit)? = null) {
        var input: InputStream? = null
        try {
            if ((loadedFonts[instrument.path] ?: 0) == 0) {
                input = context.assets.open(instrument.path)
                val bytes = StreamUtils.readBytes(input)
                val buffer = ByteBuffer.wrap(bytes)
                buffer.put(bytes)
                // A failed init stores 0, which addFont rejects, and the next load tries the path again.
                loadedFonts.put(instrument.path, BASSMIDI.BASS_MIDI_FontInit(buffer, 0))
            }
            // Runs for cached and newly read handles alike, so a second preset from one path only
            // passes through addFont. A 0 handle makes addFont fail, and the current BASS error
            // code goes to the callback.
            loadedFonts[instrument.path]?.let {
                if (!addFont(it, instrument, action)) {
                    action?.invoke(BassException(BASS.BASS_ErrorGetCode()))
                }
            }
        } catch (e: IOException) {
            action?.invoke(e)
        } finally {
            StreamUtils.closeQuietly(input)
        }
    }

    /**
     * The stream is cached only when creation succeeds; a failure goes to the listener.
     */
    fun loadStream(file: String, fromAssets: Boolean, assetManager: AssetManager?, listener: ((Throwable) -> Unit)? = null) {
        var stream = streamHandles[file]
        if (stream == null) {
            // Assets open through the asset manager and other names as file system paths, both
            // with zero offset, length and flags.
            stream = if (fromAssets) BASS.BASS_StreamCreateFile(BASS.Asset(assetManager, file), 0, 0, 0) else BASS.BASS_StreamCreateFile(file, 0, 0, 0)
            if (stream == 0) {
                listener?.invoke(BassException(BASS.BASS_ErrorGetCode()))
                return
            }
            streamHandles.put(file, stream)
        }
        val channelinfo = BASS.BASS_CHANNELINFO()
        BASS.BASS_ChannelGetInfo(stream, channelinfo)
    }

    /**
     * Does nothing once initialized. It opens the default output device at 44100 Hz and creates
     * the MIDI stream. Any error code after that creation frees BASS again and is reported, and
     * initialized stays false so init can be retried.
     */
    fun init(listener: ((Throwable) -> Unit)? = null) {
        if (!initialized) {
            if (BASS.BASS_Init(-1, 44100, 0)) {
                //load midi
                midiStream = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0)
                val code = BASS.BASS_ErrorGetCode()
                if (code != 0) {
                    BASS.BASS_Free()
                    listener?.invoke(BassException(code))
                    return
                }

                initialized = true
            } else {
                listener?.invoke(BassException(BASS.BASS_ErrorGetCode()))
            }
        }
    }

    /**
     * Key for presetFonts; data class equality lets a fresh instance with the same path and preset
     * find the stored entry.
     */
    data class FontPreset(val name: String, val preset: Int)

    /**
     * Carries the BASS error code only inside its message text.
     */
    class BassException(code: Int) : Exception() {
        override val message: String = "BASS error code: $code"
    }

    private object InstanceHolder {
        val instance = BassAudio()
    }

    companion object {
        /**
         * The private constructor leaves this property as the only way to reach the single
         * instance, which the holder object creates on first access.
         */
        val instance: BassAudio by lazy { InstanceHolder.instance }
    }
}

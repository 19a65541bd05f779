/*
 * A process-wide singleton around BASS and BASSMIDI. init creates one MIDI stream that receives
 * instrument soundfonts and MIDI events. Separate file streams are kept by name in streamsByFile.
 * Each soundfont asset is loaded once into fontsByName, and each (font path, instrument id) pair
 * gets its own destination preset number in presetFonts. sendControlChange first selects that
 * preset with a program event, then sends the controller. release frees BASS and all fonts and
 * clears the maps, so init can run again.
 */
package app.audio2

import android.content.Context
import android.content.res.AssetManager
import androidx.collection.ArrayMap
import app.storage.IoUtils
import com.dradario.integration.audio.BassException
import com.un4seen.bass.BASS
import com.un4seen.bass.BASSMIDI
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import midi.Instrument

internal class BassMidiEngine private constructor() {

    /**
     * Values are destination preset numbers taken from presetCounter, starting at 1 for the first
     * pair that is applied.
     */
    private val presetFonts = ArrayMap<FontPreset, Int>()
    /**
     * Asset path to BASSMIDI font handle; only non-zero handles are stored.
     */
    private val fontsByName = ArrayMap<String, Int>()
    private val streamsByFile = mutableMapOf<String, Int>()

    /**
     * Stays 0 until init creates the MIDI stream.
     */
    @Volatile
    private var streamHandle = 0

    @Volatile
    private var presetCounter = 0

    @Volatile
    private var initialized = false

    /**
     * Value equality on name and preset, so two separately built keys find the same map entry.
     */
    class FontPreset(private val name: String, private val preset: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as FontPreset
            if (name != other.name) return false
            if (preset != other.preset) return false
            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + preset
            return result
        }
    }

    companion object {
        private val instanceLazy = lazy {
            SingletonHolder.instance
        }

        fun getInstance(): BassMidiEngine {
            return instanceLazy.value
        }
    }

    private object SingletonHolder {
        val instance = BassMidiEngine()
    }

    /**
     * A pair that was never applied sends no program event, and the controller then goes to
     * whatever preset is current.
     */
    private fun sendPresetEvent(name: String, preset: Int) {
        val preset = presetFonts[FontPreset(name, preset)]
        if (preset != null) {
            BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, BASSMIDI.MIDI_EVENT_PROGRAM, preset)
        }
    }

    /**
     * Synchronized because the font array is rebuilt from presetFonts.size and presetCounter,
     * which must not change in between. A font handle of 0 returns false, and loadInstrument
     * reports that as an error.
     */
    @Synchronized
    private fun applyFont(font: Int, instrument: Instrument, onError: ((Throwable) -> Unit)?): Boolean {
        if (font == 0) return false
        val key = FontPreset(instrument.soundFontPath, instrument.instrumentId)
        if (presetFonts.containsKey(key)) {
            return true
        }
        // The array is one slot longer than the number of applied presets. The existing entries
        // are read into the front and the new entry goes last. Example: after two instruments the
        // array has 3 slots, slots 0 and 1 are filled, and the new entry in slot 2 gets dpreset 3.
        val fonts = arrayOfNulls<BASSMIDI.BASS_MIDI_FONTEX>(presetFonts.size + 1)
        BASSMIDI.BASS_MIDI_StreamGetFonts(streamHandle, fonts, presetFonts.size)
        val fontEx = BASSMIDI.BASS_MIDI_FONTEX().apply {
            this.font = font
            this.spreset = instrument.instrumentId
            this.sbank = 0
            presetCounter++
            this.dpreset = presetCounter
            this.dbank = 0
        }
        fonts[fonts.size - 1] = fontEx
        // font count combined with the flag for extended font entries
        val result = fonts.size or BASSMIDI.BASS_MIDI_FONT_EX
        // Handle 0 sets the default fonts; the second call sets the same list on the MIDI stream
        // itself.
        BASSMIDI.BASS_MIDI_StreamSetFonts(0, fonts, result)
        BASSMIDI.BASS_MIDI_StreamSetFonts(streamHandle, fonts, result)
        presetFonts[key] = presetCounter
        BASS.BASS_ChannelSetAttribute(streamHandle, BASS.BASS_ATTRIB_NOBUFFER, 1f)
        BASS.BASS_ChannelPlay(streamHandle, false)
        // A BASS error is reported, but the pair stays registered and true is still returned.
        val code = BASS.BASS_ErrorGetCode()
        if (code != BASS.BASS_OK) {
            onError?.invoke(BassException(code))
        }
        BASSMIDI.BASS_MIDI_FontSetVolume(font, 1f)
        return true
    }

    /**
     * Does nothing unless init succeeded. presetCounter is not reset, so preset numbers keep
     * climbing after a later init.
     */
    fun release() {
        if (initialized) {
            BASS.BASS_Free()
            BASS.BASS_PluginFree(0)
            for (entry in fontsByName.entries) {
                BASSMIDI.BASS_MIDI_FontFree(entry.value)
            }
            initialized = false
            fontsByName.clear()
            presetFonts.clear()
            streamsByFile.clear()
        }
    }

    fun getPositionSeconds(file: String): Double {
        val handle = getStreamHandle(file)
        // 0.0 for a file that has no stream.
        return handle?.let { BASS.BASS_ChannelBytes2Seconds(it, BASS.BASS_ChannelGetPosition(it, BASS.BASS_POS_BYTE)) } ?: 0.0
    }

    fun getDurationSeconds(file: String): Double {
        val handle = getStreamHandle(file)
        return handle?.let { BASS.BASS_ChannelBytes2Seconds(it, BASS.BASS_ChannelGetLength(it, BASS.BASS_POS_BYTE)) } ?: 0.0
    }

    /**
     * Uses the default device (-1) at 44100 Hz and creates a MIDI stream with one MIDI channel. If
     * the stream cannot be created, BASS is freed again and initialized stays false, so a later
     * init retries.
     */
    fun init(onError: ((Throwable) -> Unit)? = null) {
        if (!initialized) {
            if (BASS.BASS_Init(-1, 44100, 0)) {
                streamHandle = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0)
                val code = BASS.BASS_ErrorGetCode()
                if (code != BASS.BASS_OK) {
                    BASS.BASS_Free()
                    onError?.invoke(BassException(code));
                } else {
                    initialized = true
                }
            } else {
                onError?.invoke(BassException(BASS.BASS_ErrorGetCode()))
            }
        }
    }

    fun loadFile(
        file: String,
        fromAssets: Boolean,
        manager: AssetManager?,
        onError: (Throwable) -> Unit
    ) {
        // An already loaded file reuses its stream. A failed create stores nothing and reports a
        // FileBassError naming the file.
        var handle = streamsByFile[file]
        if (handle == null) {
            handle = when (fromAssets) {
                true -> BASS.BASS_StreamCreateFile(BASS.Asset(manager, file), 0L, 0L, 0)
                else -> BASS.BASS_StreamCreateFile(file, 0L, 0L, 0)
            }
            if (handle != 0) {
                streamsByFile[file] = handle
            } else {
                onError(FileBassError(BASS.BASS_ErrorGetCode(), file))
            }
        }
        val info = BASS.BASS_CHANNELINFO()
        BASS.BASS_ChannelGetInfo(handle, info)
    }

    /**
     * Reads each soundfont asset only once. A font that BASSMIDI rejects is not cached, so the
     * next call reads and tries it again. An IOException is reported and ends the call early.
     */
    fun loadInstrument(
        context: Context,
        instrument: Instrument,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        var applied = false
        var `is`: InputStream? = null
        try {
            if (fontsByName.containsKey(instrument.soundFontPath) === false) {
                `is` = context.assets.open(instrument.soundFontPath)
                val fontData = IoUtils.readFully(`is`)
                val fontBuffer = ByteBuffer.wrap(fontData)
                fontBuffer.put(fontData)
                val font = BASSMIDI.BASS_MIDI_FontInit(fontBuffer, 0)
                if (font != 0) {
                    fontsByName[instrument.soundFontPath] = font
                }
            }
            val font = fontsByName[instrument.soundFontPath]
            if (font != null) {
                applied = applyFont(font, instrument, onError)
            }
        } catch (e: IOException) {
            onError?.invoke(e)
            return
        } finally {
            IoUtils.closeQuietly(`is`)
        }
        // Reached when no font was applied; an IOException is reported only by the catch above.
        if (applied === false) {
            onError?.invoke(BassException(BASS.BASS_ErrorGetCode()))
        }
    }

    /**
     * getHandle returns 0 for an unknown file, and that 0 is passed to BASS as is; seekFile and
     * stopFile do the same.
     */
    fun pauseFile(file: String) {
        BASS.BASS_ChannelPause(getHandle(file))
    }

    fun playFile(file: String) {
        playHandle(getHandle(file))
    }

    /**
     * Does nothing before init. MAKEWORD puts the controller in the low byte and the value in the
     * high byte: controller 7 with value 100 gives 7 + 100 × 256 = 25607.
     */
    fun sendControlChange(controller: Int, instrument: Instrument, value: Int) {
        if (initialized) {
            sendPresetEvent(instrument.soundFontPath, instrument.instrumentId)
            BASSMIDI.BASS_MIDI_StreamEvent(
                streamHandle,
                0,
                1,
                BASS.Utils.MAKEWORD(controller, value)
            )
        }
    }

    /**
     * Calls both BASS free functions on the stored handle, then forgets the name. An unknown file
     * is a no-op.
     */
    fun unloadFile(file: String) {
        getStreamHandle(file)?.let {
            BASS.BASS_MusicFree(it)
            BASS.BASS_StreamFree(it)
            streamsByFile.remove(file)
        }
    }

    fun seekFile(file: String, seconds: Double) {
        val handle = getHandle(file)
        BASS.BASS_ChannelSetPosition(handle, BASS.BASS_ChannelSeconds2Bytes(handle, seconds), 0)
    }

    fun setFileVolume(file: String, volume: Float) {
        getStreamHandle(file)?.let {
            BASS.BASS_ChannelSetAttribute(it, BASS.BASS_ATTRIB_VOL, volume)
        }
    }

    fun stopFile(file: String) {
        BASS.BASS_ChannelStop(getHandle(file))
    }

    /**
     * Only after init; any exception from the event call is swallowed.
     */
    fun sendReset() {
        if (initialized) {
            try {
                BASSMIDI.BASS_MIDI_StreamEvent(
                    streamHandle,
                    0,
                    18,
                    0
                )
            } catch (e: Exception) {
                // Do nothing
            }
        }
    }

    /**
     * Null for an unknown file, while getHandle below returns 0 for the same case.
     */
    fun getStreamHandle(file: String): Int? {
        return streamsByFile[file]
    }

    fun getHandle(file: String): Int {
        return streamsByFile[file] ?: 0
    }

    fun playHandle(handle: Int): Boolean {
        return BASS.BASS_ChannelPlay(handle, false)
    }
}

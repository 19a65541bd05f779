// Stand-in for the un4seen BASSMIDI add-on (com.un4seen.bass.BASSMIDI, native libbassmidi.so), which
// no registry serves. It renders nothing: MIDI streams are BASS stand-in channels without an end,
// fonts are handles over the font data's size, font lists are kept per stream (handle 0 = default),
// and events are checked and counted. Errors go through BASS.BASS_ErrorGetCode.
package com.un4seen.bass;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BASSMIDI {

    public static final int BASS_MIDI_FONT_EX = 0x1000000;

    public static final int MIDI_EVENT_NOTE = 1;
    public static final int MIDI_EVENT_PROGRAM = 2;
    public static final int MIDI_EVENT_NOTESOFF = 18;

    public static class BASS_MIDI_FONTEX {
        public int font;
        public int spreset;
        public int sbank;
        public int dpreset;
        public int dbank;
        public int dbanklsb;
    }

    private static final Map<Integer, Float> fontVolumes = new ConcurrentHashMap<>();
    private static final Map<Integer, BASS_MIDI_FONTEX[]> streamFonts = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> eventCounts = new ConcurrentHashMap<>();

    public static int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        if (!BASS.isInitialized()) {
            BASS.error(BASS.BASS_ERROR_INIT);
            return 0;
        }
        if (channels < 1 || channels > 128) {
            BASS.error(BASS.BASS_ERROR_ILLPARAM);
            return 0;
        }
        int handle = BASS.addChannel(new BASS.Channel(null, 0));
        eventCounts.put(handle, 0);
        return handle;
    }

    /**
     * Events are only counted and change nothing, and param goes unchecked; BASSMIDI applies each
     * event to the stream's sound.
     */
    public static boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        if (!BASS.channels.containsKey(handle) || !eventCounts.containsKey(handle)) {
            BASS.error(BASS.BASS_ERROR_HANDLE);
            return false;
        }
        if (chan < 0 || event < 0) {
            BASS.error(BASS.BASS_ERROR_ILLPARAM);
            return false;
        }
        eventCounts.merge(handle, 1, Integer::sum);
        BASS.error(BASS.BASS_OK);
        return true;
    }

    /** Number of events a stream has taken. */
    public static int eventCount(int handle) {
        Integer count = eventCounts.get(handle);
        return count == null ? 0 : count;
    }

    /**
     * Any existing file or non-empty buffer gives a font, and flags are ignored; BASSMIDI reads
     * the data as a soundfont and fails with BASS_ERROR_FILEFORM for anything else.
     */
    public static int BASS_MIDI_FontInit(Object file, int flags) {
        boolean readable;
        if (file instanceof ByteBuffer) {
            readable = ((ByteBuffer) file).capacity() > 0;
        } else if (file instanceof String) {
            readable = new File((String) file).isFile();
        } else {
            readable = false;
        }
        if (!readable) {
            BASS.error(BASS.BASS_ERROR_FILEOPEN);
            return 0;
        }
        int handle = BASS.newHandle();
        fontVolumes.put(handle, 1f);
        BASS.error(BASS.BASS_OK);
        return handle;
    }

    public static boolean BASS_MIDI_FontFree(int handle) {
        if (fontVolumes.remove(handle) == null) {
            BASS.error(BASS.BASS_ERROR_HANDLE);
            return false;
        }
        BASS.error(BASS.BASS_OK);
        return true;
    }

    public static boolean BASS_MIDI_FontSetVolume(int handle, float volume) {
        if (!fontVolumes.containsKey(handle)) {
            BASS.error(BASS.BASS_ERROR_HANDLE);
            return false;
        }
        fontVolumes.put(handle, volume);
        BASS.error(BASS.BASS_OK);
        return true;
    }

    public static boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONTEX[] fonts, int count) {
        if (handle != 0 && !eventCounts.containsKey(handle)) {
            BASS.error(BASS.BASS_ERROR_HANDLE);
            return false;
        }
        int n = Math.min(count & ~BASS_MIDI_FONT_EX, fonts == null ? 0 : fonts.length);
        BASS_MIDI_FONTEX[] copy = new BASS_MIDI_FONTEX[n];
        for (int i = 0; i < n; i++) {
            BASS_MIDI_FONTEX font = fonts[i];
            if (font == null || (font.font != 0 && !fontVolumes.containsKey(font.font))) {
                BASS.error(BASS.BASS_ERROR_HANDLE);
                return false;
            }
            copy[i] = copyOf(font);
        }
        streamFonts.put(handle, copy);
        BASS.error(BASS.BASS_OK);
        return true;
    }

    public static int BASS_MIDI_StreamGetFonts(int handle, BASS_MIDI_FONTEX[] fonts, int count) {
        if (handle != 0 && !eventCounts.containsKey(handle)) {
            BASS.error(BASS.BASS_ERROR_HANDLE);
            return -1;
        }
        BASS_MIDI_FONTEX[] set = streamFonts.get(handle);
        int have = set == null ? 0 : set.length;
        int n = fonts == null ? 0 : Math.min(Math.min(count & ~BASS_MIDI_FONT_EX, fonts.length), have);
        for (int i = 0; i < n; i++) {
            fonts[i] = copyOf(set[i]);
        }
        BASS.error(BASS.BASS_OK);
        return fonts == null ? have : n;
    }

    private static BASS_MIDI_FONTEX copyOf(BASS_MIDI_FONTEX font) {
        BASS_MIDI_FONTEX copy = new BASS_MIDI_FONTEX();
        copy.font = font.font;
        copy.spreset = font.spreset;
        copy.sbank = font.sbank;
        copy.dpreset = font.dpreset;
        copy.dbank = font.dbank;
        copy.dbanklsb = font.dbanklsb;
        return copy;
    }
}

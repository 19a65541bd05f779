// Stand-in for android-midi-lib (com.leff.midi.event.meta.MetaEvent, JitPack only): an 0xFF meta
// event; parseMetaEvent picks Tempo, TimeSignature, EndOfTrack or a generic event by type.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

public abstract class MetaEvent extends MidiEvent {

    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;
    public static final int TIME_SIGNATURE = 0x58;

    protected int mType;

    protected MetaEvent(long tick, long delta, int type) {
        super(tick, delta);
        mType = type & 0xff;
    }

    public int getType() {
        return mType;
    }

    /** The event's data bytes, without type and length. */
    protected abstract byte[] getData();

    @Override
    protected int getEventSize() {
        int length = getData().length;
        return 2 + new VariableLengthInt(length).getByteCount() + length;
    }

    @Override
    public void writeToFile(OutputStream out, boolean writeType) throws IOException {
        super.writeToFile(out, writeType);
        byte[] data = getData();
        out.write(0xFF);
        out.write(mType);
        out.write(new VariableLengthInt(data.length).getBytes());
        out.write(data);
    }

    public static MetaEvent parseMetaEvent(long tick, long delta, int type, byte[] data) {
        switch (type) {
            case TEMPO:
                if (data.length >= 3) {
                    return new Tempo(tick, delta, ((data[0] & 0xff) << 16) | ((data[1] & 0xff) << 8) | (data[2] & 0xff));
                }
                break;
            case TIME_SIGNATURE:
                if (data.length >= 4) {
                    return new TimeSignature(tick, delta, data[0] & 0xff, 1 << (data[1] & 0xff), data[2] & 0xff, data[3] & 0xff);
                }
                break;
            case END_OF_TRACK:
                return new EndOfTrack(tick, delta);
            // The library has its own classes for text events, key signature, SMPTE offset and
            // other meta types, while this stub turns every type except these three into a
            // GenericMetaEvent.
            default:
                break;
        }
        return new GenericMetaEvent(tick, delta, type, data);
    }
}

// Stand-in for android-midi-lib (com.leff.midi.event.SystemExclusiveEvent, JitPack only): a sysex
// message kept as raw data.
package com.leff.midi.event;

import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

public class SystemExclusiveEvent extends MidiEvent {

    private final int mType;
    private final VariableLengthInt mLength;
    private final byte[] mData;

    public SystemExclusiveEvent(int type, long tick, long delta, byte[] data) {
        super(tick, delta);
        // Any type byte is kept here, while the library replaces a type other than 0xF0 or 0xF7
        // with 0xF0.
        mType = type & 0xff;
        mData = data;
        mLength = new VariableLengthInt(data.length);
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    protected int getEventSize() {
        return 1 + mLength.getByteCount() + mData.length;
    }

    @Override
    public void writeToFile(OutputStream out, boolean writeType) throws IOException {
        super.writeToFile(out, writeType);
        out.write(mType);
        out.write(mLength.getBytes());
        out.write(mData);
    }
}

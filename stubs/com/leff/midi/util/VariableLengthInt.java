// Stand-in for android-midi-lib (com.leff.midi.util.VariableLengthInt, JitPack only): the MIDI
// variable-length quantity (7 bits per byte, high bit set on all but the last byte).
package com.leff.midi.util;

public class VariableLengthInt {

    private int mValue;
    private int mSizeInBytes;

    public VariableLengthInt(int value) {
        setValue(value);
    }

    /** Reads a quantity from data starting at pos. */
    public VariableLengthInt(byte[] data, int pos) {
        int value = 0;
        int count = 0;
        int b;
        do {
            b = data[pos + count] & 0xff;
            value = (value << 7) | (b & 0x7f);
            count++;
        } while ((b & 0x80) != 0 && count < 4 && pos + count < data.length);
        mValue = value;
        mSizeInBytes = count;
    }

    public void setValue(int value) {
        mValue = Math.max(0, value);
        mSizeInBytes = getBytes().length;
    }

    public int getValue() {
        return mValue;
    }

    public int getByteCount() {
        return mSizeInBytes;
    }

    public byte[] getBytes() {
        int value = mValue;
        int count = 1;
        while ((value >>>= 7) != 0) count++;
        byte[] bytes = new byte[count];
        value = mValue;
        for (int i = count - 1; i >= 0; i--) {
            bytes[i] = (byte) ((value & 0x7f) | (i == count - 1 ? 0 : 0x80));
            value >>>= 7;
        }
        return bytes;
    }

    @Override
    public String toString() {
        return mValue + " (" + mSizeInBytes + " bytes)";
    }
}

// Stand-in for android-midi-lib (com.leff.midi.event.MidiEvent, JitPack only): an event at an absolute
// tick with its delta from the previous event; ordered by tick, then by creation, so no two are equal.
package com.leff.midi.event;

import com.leff.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MidiEvent implements Comparable<MidiEvent> {

    private static final AtomicLong sequence = new AtomicLong();

    protected long mTick;
    protected VariableLengthInt mDelta;
    private final long mOrder = sequence.incrementAndGet();

    public MidiEvent(long tick, long delta) {
        mTick = tick;
        mDelta = new VariableLengthInt((int) delta);
    }

    public long getTick() {
        return mTick;
    }

    public long getDelta() {
        return mDelta.getValue();
    }

    public void setDelta(long d) {
        mDelta.setValue((int) d);
    }

    /** Size of the event's data after its delta time. */
    protected abstract int getEventSize();

    public int getSize() {
        return getEventSize() + mDelta.getByteCount();
    }

    public void writeToFile(OutputStream out, boolean writeType) throws IOException {
        out.write(mDelta.getBytes());
    }

    @Override
    public int compareTo(MidiEvent other) {
        if (mTick != other.mTick) return mTick < other.mTick ? -1 : 1;
        return Long.compare(mOrder, other.mOrder);
    }

    @Override
    public String toString() {
        return mTick + " (" + mDelta.getValue() + "): " + getClass().getSimpleName();
    }
}

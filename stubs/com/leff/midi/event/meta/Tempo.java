// Stand-in for android-midi-lib (com.leff.midi.event.meta.Tempo, JitPack only): microseconds per
// quarter note (MPQN) and the matching beats per minute.
package com.leff.midi.event.meta;

import com.leff.midi.util.MidiUtil;

public class Tempo extends MetaEvent {

    public static final int DEFAULT_MPQN = 500000;
    public static final float DEFAULT_BPM = 120.0f;

    private int mMPQN;

    public Tempo() {
        this(0, 0, DEFAULT_MPQN);
    }

    public Tempo(long tick, long delta, int mpqn) {
        super(tick, delta, TEMPO);
        mMPQN = mpqn;
    }

    public int getMpqn() {
        return mMPQN;
    }

    public float getBpm() {
        return MidiUtil.mpqnToBpm(mMPQN);
    }

    public void setMpqn(int m) {
        mMPQN = m;
    }

    public void setBpm(float b) {
        mMPQN = MidiUtil.bpmToMpqn(b);
    }

    @Override
    protected byte[] getData() {
        return new byte[]{(byte) (mMPQN >> 16), (byte) (mMPQN >> 8), (byte) mMPQN};
    }
}

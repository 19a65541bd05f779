// Stand-in for android-midi-lib (com.leff.midi.util.MetronomeTick, JitPack only): a pseudo event that
// counts ticks against the time signature's click length and reports each new beat.
package com.leff.midi.util;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.TimeSignature;

public class MetronomeTick extends MidiEvent {

    private final int mResolution;
    private TimeSignature mSignature;
    private int mCurrentMeasure;
    private int mCurrentBeat;
    private double mMetronomeProgress;
    private int mMetronomeFrequency;

    public MetronomeTick(TimeSignature sig, int resolution) {
        super(0, 0);
        mResolution = resolution;
        setTimeSignature(sig);
        mCurrentMeasure = 1;
    }

    /** Takes a new signature and starts counting beats from the top of a measure. */
    public void setTimeSignature(TimeSignature sig) {
        mSignature = sig;
        mCurrentBeat = 0;
        setMetronomeFrequency(sig.getMeter());
    }

    /** Adds elapsed ticks; true when a beat boundary was crossed. */
    public boolean update(double ticksElapsed) {
        mMetronomeProgress += ticksElapsed;
        if (mMetronomeFrequency > 0 && mMetronomeProgress >= mMetronomeFrequency) {
            mMetronomeProgress %= mMetronomeFrequency;
            mCurrentBeat = (mCurrentBeat + 1) % Math.max(1, mSignature.getNumerator());
            if (mCurrentBeat == 0) {
                mCurrentMeasure++;
            }
            return true;
        }
        return false;
    }

    /** Meter is in MIDI clocks per click; 24 clocks make a quarter note of mResolution ticks. */
    public void setMetronomeFrequency(int meter) {
        mMetronomeFrequency = Math.max(1, meter * mResolution / 24);
    }

    public int getBeatNumber() {
        return mCurrentBeat + 1;
    }

    public int getMeasure() {
        return mCurrentMeasure;
    }

    @Override
    protected int getEventSize() {
        return 0;
    }

    @Override
    public String toString() {
        return "Metronome: " + mCurrentMeasure + "\t" + getBeatNumber();
    }
}

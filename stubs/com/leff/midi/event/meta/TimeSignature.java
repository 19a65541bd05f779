// Stand-in for android-midi-lib (com.leff.midi.event.meta.TimeSignature, JitPack only): numerator,
// denominator (stored as a power of two), MIDI clocks per metronome click (meter) and 32nds per beat.
package com.leff.midi.event.meta;

public class TimeSignature extends MetaEvent {

    public static final int METER_EIGHTH = 12;
    public static final int METER_QUARTER = 24;
    public static final int METER_HALF = 48;
    public static final int METER_WHOLE = 96;
    public static final int DEFAULT_METER = METER_QUARTER;
    public static final int DEFAULT_DIVISION = 8;

    private int mNumerator;
    private int mDenominator;
    private int mMeter;
    private int mDivision;

    public TimeSignature() {
        this(0, 0, 4, 4, DEFAULT_METER, DEFAULT_DIVISION);
    }

    public TimeSignature(long tick, long delta, int num, int den, int meter, int div) {
        super(tick, delta, TIME_SIGNATURE);
        setTimeSignature(num, den, meter, div);
    }

    public void setTimeSignature(int num, int den, int meter, int div) {
        mNumerator = num;
        mDenominator = log2(den);
        mMeter = meter;
        mDivision = div;
    }

    public int getNumerator() {
        return mNumerator;
    }

    public int getDenominatorValue() {
        return mDenominator;
    }

    public int getRealDenominator() {
        return 1 << mDenominator;
    }

    public int getMeter() {
        return mMeter;
    }

    public int getDivision() {
        return mDivision;
    }

    /**
     * Rounds a denominator that is not a power of two down, so 6 is stored as 2 and read back as
     * 4; android-midi-lib's lookup gives 0 for any value but 2, 4, 8, 16 or 32.
     */
    private static int log2(int den) {
        int power = 0;
        while (den > 1) {
            den >>= 1;
            power++;
        }
        return power;
    }

    @Override
    protected byte[] getData() {
        return new byte[]{(byte) mNumerator, (byte) mDenominator, (byte) mMeter, (byte) mDivision};
    }

    @Override
    public String toString() {
        return super.toString() + " " + mNumerator + "/" + getRealDenominator();
    }
}

// Stand-in for android-midi-lib (com.leff.midi.event.meta.EndOfTrack, JitPack only).
package com.leff.midi.event.meta;

public class EndOfTrack extends MetaEvent {

    public EndOfTrack(long tick, long delta) {
        super(tick, delta, END_OF_TRACK);
    }

    @Override
    protected byte[] getData() {
        return new byte[0];
    }
}

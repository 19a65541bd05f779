// Stand-in for android-midi-lib (com.leff.midi.event.meta.GenericMetaEvent, JitPack only): a meta
// event of a type this library does not interpret, kept as raw data.
package com.leff.midi.event.meta;

public class GenericMetaEvent extends MetaEvent {

    private final byte[] mData;

    public GenericMetaEvent(long tick, long delta, int type, byte[] data) {
        super(tick, delta, type);
        mData = data;
    }

    @Override
    protected byte[] getData() {
        return mData;
    }
}

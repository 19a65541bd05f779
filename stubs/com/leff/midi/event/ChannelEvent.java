// Stand-in for android-midi-lib (com.leff.midi.event.ChannelEvent, JitPack only): a channel voice
// message (type nibble, channel, one or two data bytes).
package com.leff.midi.event;

import java.io.IOException;
import java.io.OutputStream;

public class ChannelEvent extends MidiEvent {

    public static final int NOTE_OFF = 0x8;
    public static final int NOTE_ON = 0x9;
    public static final int NOTE_AFTERTOUCH = 0xA;
    public static final int CONTROLLER = 0xB;
    public static final int PROGRAM_CHANGE = 0xC;
    public static final int CHANNEL_AFTERTOUCH = 0xD;
    public static final int PITCH_BEND = 0xE;

    protected int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    protected ChannelEvent(long tick, int type, int channel, int param1, int param2) {
        this(tick, 0, type, channel, param1, param2);
    }

    protected ChannelEvent(long tick, long delta, int type, int channel, int param1, int param2) {
        super(tick, delta);
        mType = type & 0x0f;
        mChannel = channel & 0x0f;
        mValue1 = param1 & 0xff;
        mValue2 = param2 & 0xff;
    }

    /** The event class for a parsed message: NoteOn and NoteOff get their own. */
    public static ChannelEvent create(long tick, long delta, int type, int channel, int param1, int param2) {
        // Only note-on and note-off get their own class here, while the library also builds
        // Controller, ProgramChange, PitchBend and the aftertouch classes, so every other type
        // stays a plain ChannelEvent.
        switch (type) {
            case NOTE_ON:
                return new NoteOn(tick, delta, channel, param1, param2);
            case NOTE_OFF:
                return new NoteOff(tick, delta, channel, param1, param2);
            default:
                return new ChannelEvent(tick, delta, type, channel, param1, param2);
        }
    }

    public int getType() {
        return mType;
    }

    public void setChannel(int c) {
        mChannel = c & 0x0f;
    }

    public int getChannel() {
        return mChannel;
    }

    @Override
    protected int getEventSize() {
        return mType == PROGRAM_CHANGE || mType == CHANNEL_AFTERTOUCH ? 2 : 3;
    }

    @Override
    public void writeToFile(OutputStream out, boolean writeType) throws IOException {
        super.writeToFile(out, writeType);
        if (writeType) out.write((mType << 4) + mChannel);
        out.write(mValue1);
        if (mType != PROGRAM_CHANGE && mType != CHANNEL_AFTERTOUCH) out.write(mValue2);
    }
}

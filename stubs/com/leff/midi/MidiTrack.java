// Stand-in for android-midi-lib (com.leff.midi.MidiTrack, JitPack only): one MTrk chunk, its events
// kept sorted by tick; parses the chunk's delta-timed events (running status included) and writes them.
package com.leff.midi;

import com.leff.midi.event.ChannelEvent;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.SystemExclusiveEvent;
import com.leff.midi.event.meta.EndOfTrack;
import com.leff.midi.event.meta.MetaEvent;
import com.leff.midi.util.MidiUtil;
import com.leff.midi.util.VariableLengthInt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TreeSet;

public class MidiTrack {

    public static final byte[] IDENTIFIER = {'M', 'T', 'r', 'k'};

    private final TreeSet<MidiEvent> mEvents = new TreeSet<>();
    private boolean mClosed;
    private long mEndOfTrackDelta;

    public MidiTrack() {
    }

    public MidiTrack(byte[] data) throws IOException {
        int pos = 0;
        long tick = 0;
        int runningStatus = -1;
        while (pos < data.length) {
            VariableLengthInt delta = new VariableLengthInt(data, pos);
            pos += delta.getByteCount();
            tick += delta.getValue();
            if (pos >= data.length) throw new IOException("Truncated MIDI track");
            int status = data[pos] & 0xff;
            if (status < 0x80) {
                if (runningStatus < 0) throw new IOException("MIDI data without a status byte");
                status = runningStatus;
            } else {
                pos++;
            }
            if (status == 0xff) {
                int type = data[pos++] & 0xff;
                VariableLengthInt length = new VariableLengthInt(data, pos);
                pos += length.getByteCount();
                byte[] payload = slice(data, pos, length.getValue());
                pos += length.getValue();
                MidiEvent event = MetaEvent.parseMetaEvent(tick, delta.getValue(), type, payload);
                if (event instanceof EndOfTrack) {
                    mEndOfTrackDelta = delta.getValue();
                    mClosed = true;
                    break;
                }
                mEvents.add(event);
            } else if (status == 0xf0 || status == 0xf7) {
                VariableLengthInt length = new VariableLengthInt(data, pos);
                pos += length.getByteCount();
                mEvents.add(new SystemExclusiveEvent(status, tick, delta.getValue(), slice(data, pos, length.getValue())));
                pos += length.getValue();
            } else {
                runningStatus = status;
                int type = status >> 4;
                int param1 = data[pos++] & 0x7f;
                int param2 = 0;
                if (type != ChannelEvent.PROGRAM_CHANGE && type != ChannelEvent.CHANNEL_AFTERTOUCH) {
                    param2 = data[pos++] & 0x7f;
                }
                mEvents.add(ChannelEvent.create(tick, delta.getValue(), type, status & 0x0f, param1, param2));
            }
        }
    }

    private static byte[] slice(byte[] data, int from, int length) throws IOException {
        if (from + length > data.length) throw new IOException("Truncated MIDI event");
        byte[] out = new byte[length];
        System.arraycopy(data, from, out, 0, length);
        return out;
    }

    public TreeSet<MidiEvent> getEvents() {
        return mEvents;
    }

    public int getEventCount() {
        return mEvents.size();
    }

    public long getLengthInTicks() {
        return mEvents.isEmpty() ? 0 : mEvents.last().getTick() + mEndOfTrackDelta;
    }

    public void insertEvent(MidiEvent newEvent) {
        if (newEvent == null) return;
        if (mClosed) {
            System.err.println("Error: Cannot add an event to a closed track.");
            return;
        }
        MidiEvent prev = mEvents.floor(newEvent);
        newEvent.setDelta(prev == null ? newEvent.getTick() : newEvent.getTick() - prev.getTick());
        // An EndOfTrack inserted here is kept as an ordinary event and does not close the track,
        // so writeToFile writes a second end marker after it; the library closes the track on such
        // an insert.
        mEvents.add(newEvent);
        MidiEvent next = mEvents.higher(newEvent);
        if (next != null) next.setDelta(next.getTick() - newEvent.getTick());
    }

    public boolean removeEvent(MidiEvent E) {
        // Unlike the library, this does not reset the delta of the event that follows the removed
        // one, so that delta stays stale until writeToFile recomputes every delta.
        return mEvents.remove(E);
    }

    /** Ends the track: no more events can be inserted. */
    public void closeTrack() {
        // The library's closeTrack inserts an EndOfTrack event, while this stub only sets the
        // flag, so getEvents never holds an end marker and writeToFile adds one when writing.
        mClosed = true;
    }

    public void writeToFile(OutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long lastTick = 0;
        for (Iterator<MidiEvent> it = mEvents.iterator(); it.hasNext(); ) {
            MidiEvent event = it.next();
            event.setDelta(event.getTick() - lastTick);
            lastTick = event.getTick();
            event.writeToFile(body, true);
        }
        new EndOfTrack(lastTick + mEndOfTrackDelta, mEndOfTrackDelta).writeToFile(body, true);
        byte[] bytes = body.toByteArray();
        out.write(IDENTIFIER);
        out.write(MidiUtil.intToBytes(bytes.length, 4));
        out.write(bytes);
    }
}

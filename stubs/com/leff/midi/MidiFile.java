// Stand-in for android-midi-lib (com.leff.midi.MidiFile, JitPack only, no registry serves it):
// reads and writes Standard MIDI Files (header chunk MThd, track chunks MTrk) with their tracks.
package com.leff.midi;

import com.leff.midi.util.MidiUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MidiFile {

    public static final int HEADER_SIZE = 14;
    public static final byte[] IDENTIFIER = {'M', 'T', 'h', 'd'};
    public static final int DEFAULT_RESOLUTION = 480;

    private int mType;
    private int mResolution;
    private final ArrayList<MidiTrack> mTracks;

    public MidiFile() {
        this(DEFAULT_RESOLUTION);
    }

    public MidiFile(int resolution) {
        this(resolution, new ArrayList<>());
    }

    public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
        mResolution = resolution >= 0 ? resolution : DEFAULT_RESOLUTION;
        mTracks = tracks != null ? tracks : new ArrayList<>();
        mType = mTracks.size() > 1 ? 1 : 0;
    }

    public MidiFile(File fileIn) throws IOException {
        this(new FileInputStream(fileIn));
    }

    public MidiFile(InputStream rawIn) throws IOException {
        mTracks = new ArrayList<>();
        try (BufferedInputStream in = new BufferedInputStream(rawIn)) {
            byte[] header = new byte[HEADER_SIZE];
            readFully(in, header);
            if (!MidiUtil.bytesEqual(header, IDENTIFIER, 0, 4)) {
                // A missing MThd mark throws here, while the library only prints this message and
                // goes on with no tracks.
                throw new IOException("File header does not indicate this is a MIDI file");
            }
            int headerLength = MidiUtil.bytesToInt(header, 4, 4);
            mType = MidiUtil.bytesToInt(header, 8, 2);
            int trackCount = MidiUtil.bytesToInt(header, 10, 2);
            mResolution = MidiUtil.bytesToInt(header, 12, 2);
            in.skip(Math.max(0, headerLength - 6));
            for (int i = 0; i < trackCount; i++) {
                byte[] chunk = new byte[8];
                readFully(in, chunk);
                int length = MidiUtil.bytesToInt(chunk, 4, 4);
                byte[] data = new byte[length];
                readFully(in, data);
                if (MidiUtil.bytesEqual(chunk, MidiTrack.IDENTIFIER, 0, 4)) {
                    mTracks.add(new MidiTrack(data));
                }
            }
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int read = in.read(buffer, off, buffer.length - off);
            if (read < 0) throw new IOException("Unexpected end of MIDI data");
            off += read;
        }
    }

    public void setType(int type) {
        // Types outside 0 to 2 are stored as given here, while the library turns a negative type
        // into 0 and a type above 2 into 1.
        mType = type == 0 && mTracks.size() > 1 ? 1 : type;
    }

    public int getType() {
        return mType;
    }

    public int getTrackCount() {
        return mTracks.size();
    }

    public void setResolution(int res) {
        if (res >= 0) mResolution = res;
    }

    public int getResolution() {
        return mResolution;
    }

    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack track : mTracks) {
            length = Math.max(length, track.getLengthInTicks());
        }
        return length;
    }

    public ArrayList<MidiTrack> getTracks() {
        return mTracks;
    }

    public void addTrack(MidiTrack track) {
        addTrack(track, mTracks.size());
    }

    public void addTrack(MidiTrack track, int pos) {
        mTracks.add(Math.max(0, Math.min(pos, mTracks.size())), track);
        if (mTracks.size() > 1 && mType == 0) mType = 1;
    }

    public void removeTrack(int pos) {
        if (pos >= 0 && pos < mTracks.size()) mTracks.remove(pos);
    }

    public void writeToFile(File outFile) throws IOException {
        try (OutputStream out = new FileOutputStream(outFile)) {
            out.write(IDENTIFIER);
            out.write(MidiUtil.intToBytes(6, 4));
            out.write(MidiUtil.intToBytes(mType, 2));
            out.write(MidiUtil.intToBytes(mTracks.size(), 2));
            out.write(MidiUtil.intToBytes(mResolution, 2));
            for (MidiTrack track : mTracks) {
                track.writeToFile(out);
            }
        }
    }
}

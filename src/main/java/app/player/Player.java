/*
 * Playback contract: choose a source file and track, set a start range and a listener, fetch a
 * record at a tick, and pause or resume.
 */
package app.player;

import midi.MidiRecord;
import com.leff.midi.MidiTrack;

public interface Player {
    void setTrack(int trackNum);

    void setRange(int trackNum, int startTick);

    void setSource(String keyFileName, String externalDir);

    void setListener(MidiTrack listener);

    MidiRecord getTrack(int pointTicks);

    boolean isStarted();

    void pause();

    void resume();
}

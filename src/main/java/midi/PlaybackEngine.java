/*
 * Plays a MidiFile on its own thread and reports its notes to listeners. Each track is wrapped in
 * a Track cursor over its Tempo and NoteOn events. start launches runLoop, which turns elapsed
 * wall-clock milliseconds into ticks at the current tempo and resolution, advances the metronome
 * and tickPosition, and dispatches each event now due, wrapping NoteOn as MidiMessage. An optional
 * Positioned clock pulls timing back in line. stop only clears running, so the loop ends on its
 * next pass with onFinish(false); running out of events gives onFinish(true).
 */
package midi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.instruments.MidiMessage;
import app.instruments.PlaybackListener;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;
import com.leff.midi.util.MetronomeTick;
import com.leff.midi.util.MidiUtil;

import position.Positioned;

/**
 * Primary engine for MIDI event processing.
 */
class PlaybackEngine {

    /**
     * Written by start, stop and reset on caller threads and read by the loop thread; volatile
     * lets the loop see a stop.
     */
    private volatile boolean running;

    private double tickPosition;

    private int resolution;
    private int tempo;

    private List<PlaybackListener> listeners;

    private Track[] tracks;

    private MetronomeTick scheduler;

    private long lastTime;
    private Positioned clock;
    private MidiFile song;

    private long latency;

    PlaybackEngine(MidiFile song) {
        init(song);
    }

    private MidiMessage createEvent(NoteOn event, int track) {
        MidiMessage notedEvent = new MidiMessage(
                event.getTick(), event.getDelta(), event.getChannel(), event.getNoteValue(), event.getVelocity());
        notedEvent.setTrack(track);
        return notedEvent;
    }

    private void dispatchEvent(MidiEvent event) {
        // Exact class match, not instanceof, so subclasses of Tempo and TimeSignature skip these branches.
        if (event.getClass().equals(Tempo.class)) {
            // The new microseconds-per-quarter-note value changes every later ms-to-tick
            // conversion in runLoop and syncClock.
            tempo = (( Tempo) event).getMpqn();
        } else if (event.getClass().equals( TimeSignature.class)) {
            // When the time signature changes mid-bar, the metronome is passed through
            // dispatchEvent once more after the change.
            int last = scheduler.getBeatNumber();
            scheduler.setTimeSignature(( TimeSignature) event);
            if (last != 1) {
                dispatchEvent(scheduler);
            }
        }
        if (event instanceof MidiMessage) {
            notifyEvent((MidiMessage) event);
        }
    }

    private void notifyStart(boolean beginning) {
        for (PlaybackListener listener : listeners) {
            listener.onStart(beginning);
        }
    }

    private void notifyStop(boolean completed) {
        for (PlaybackListener listener : listeners) {
            listener.onFinish(completed);
        }
    }

    private void runLoop() {
        boolean completed = true;

        // Reports a start from the beginning only while less than one tick has elapsed, so a
        // restart after stop, which keeps tickPosition, reports false.
        notifyStart(tickPosition < 1);
        lastTime = System.currentTimeMillis();
        while (true) {
            if (!running) {
                completed = false;
                break;
            }

            syncClock();

            long now = System.currentTimeMillis();
            long millisPerPulse = now - lastTime;
            final long refreshMillis = 8;
            // Passes run at most every 8 ms: with 3 ms elapsed, the loop sleeps 5 ms and then
            // measures again.
            if (millisPerPulse < refreshMillis) {
                sleepMillis(refreshMillis - millisPerPulse);
            } else {
                double millisToTicks = MidiUtil.msToTicks(millisPerPulse, tempo, resolution);
                // Below one tick, lastTime is left unchanged, so the elapsed time keeps growing
                // until it converts to at least one tick.
                if (millisToTicks < 1) {
                    continue;
                }

                if (scheduler.update(millisToTicks)) {
                    dispatchEvent(scheduler);
                }

                lastTime = now;
                tickPosition += millisToTicks;

                boolean pending = false;
                for (int i = 0; i < tracks.length; i++) {
                    Track track = tracks[i];
                    if (track.hasPending()) {

                        // drainUntil hands back the Track's own list, which the next call clears,
                        // so events are dispatched straight from it.
                        for (MidiEvent event : track.drainUntil(tickPosition)) {
                            if (event instanceof NoteOn) {
                                MidiMessage notedEvent = createEvent((NoteOn) event, i);
                                dispatchEvent(notedEvent);
                            } else {
                                dispatchEvent(event);
                            }
                        }

                        if (track.hasPending()) {
                            pending = true;
                        }
                    }
                }

                // Ends with completed still true once no track has events left.
                if (!pending) {
                    break;
                }
            }
        }
        // Cleared here as well, so start can launch a new thread after a song finishes.
        running = false;
        notifyStop(completed);
    }

    private void notifyEvent(MidiMessage event) {
        for (PlaybackListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    private void init(MidiFile song) {
        this.song = song;
        // Tempo starts at 500000 until a tempo event (Tempo) replaces it.
        tempo = Tempo.DEFAULT_MPQN;
        resolution = song.getResolution();
        listeners = new ArrayList<>();
        scheduler = new MetronomeTick(new TimeSignature(), resolution);
        reset();
    }

    private void syncClock() {
        if (clock != null) {
            long currentTime = clock.getPosition();

            if (currentTime < latency) {
                return;
            }

            long audioTime = MidiUtil.ticksToMs(
                    (long) tickPosition, tempo, resolution);
            // A positive offset means playback is ahead of the clock. For example, clock 1000,
            // latency 100 and audio time 850 give -250, so ticks jump forward by 250 ms worth; an
            // audio time of 1150 gives 50, so the loop sleeps 50 ms. Drift up to 20 ms is left
            // alone.
            long offset = audioTime - latency - currentTime;

            if (Math.abs(offset) > 20) {
                if (offset < 0) {
                    tickPosition += MidiUtil.msToTicks(-offset, tempo, resolution);
                } else {
                    // Moving lastTime forward by the sleep keeps runLoop from counting the wait as
                    // elapsed playback time.
                    lastTime += offset;
                    sleepMillis(offset);
                }
            }
        }
    }

    public void reset() {
        running = false;
        tickPosition = 0;
        scheduler.setTimeSignature(new TimeSignature());

        ArrayList<MidiTrack> trk = song.getTracks();

        // The array is created once, sized by the song's track count; later resets reuse it and
        // replace each cursor, rewinding every track.
        if (tracks == null) {
            tracks = new Track[trk.size()];
        }
        for (int i = 0; i < trk.size(); ++i) {
            tracks[i] = new Track(trk.get(i));
        }
    }

    public synchronized void start() {
        // Synchronized with stop. A second start while running is ignored; otherwise each start
        // spawns a fresh thread.
        if (running) return;
        running = true;
        new Thread(this::runLoop).start();
    }

    public synchronized void stop() {
        running = false;
    }

    private void sleepMillis(long amount) {
        try {
            Thread.sleep(amount);
        } catch (Exception e) {
            // interruption is ignored
        }
    }

    void setClock(Positioned clock) {
        this.clock = clock;
    }

    public boolean hasStarted() {
        return tickPosition > 0;
    }

    void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    void clearClock() {
        clock = null;
    }

    public void setLatency(long amount, TimeUnit unit) {
        this.latency = unit.toMillis(amount);
    }

    void removeListeners() {
        listeners.clear();
    }

    private class Track {

        private Iterator<MidiEvent> events;

        private ArrayList<MidiEvent> pending;

        private MidiEvent nextEvent;

        private MidiTrack track;

        Track(MidiTrack track) {
            this.track = track;

            TreeSet<MidiEvent> set = track.getEvents();

            List<MidiEvent> list = new ArrayList<>();
            for (MidiEvent event : set) {

                // Only Tempo and NoteOn events are kept, in the TreeSet's order.
                if (event instanceof Tempo
                        || event instanceof NoteOn)
                    list.add(event);
            }
            events = list.iterator();
            pending = new ArrayList<>();
            // With no kept events, nextEvent stays null, so hasPending is false from the start and
            // runLoop skips this track.
            if (events.hasNext()) {
                nextEvent = events.next();
            }
        }

        /**
         * Collects events whose tick is at or before timeStamp and stops at the first later one.
         * With ticks 0, 480 and 960 and a timeStamp of 500, it returns the first two and leaves
         * 960 as nextEvent.
         */
        ArrayList<MidiEvent> drainUntil(double timeStamp) {
            pending.clear();
            while (nextEvent != null) {
                double eventTimeStamp = nextEvent.getTick();
                if (eventTimeStamp <= timeStamp) {
                    pending.add(nextEvent);
                } else {
                    break;
                }

                if (events.hasNext()) {
                    nextEvent = events.next();

                } else {
                    nextEvent = null;
                }
            }
            return pending;
        }

        boolean hasPending() {
            return nextEvent != null;
        }
    }

}

package midi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import notes.InstrumentListener;
import notes.NoteEvent;

import wd.n_2;
import wd.q_2;

import position.Positioned;

/**
 * Primary engine for MIDI event processing.
 */
class PlaybackEngine {

    /**
     * volatile because stop() writes it from another thread while runLoop reads it on every pass.
     */
    private volatile boolean running;

    /**
     * A double, so fractional ticks accumulate between passes.
     */
    private double tickPosition;

    private int resolution;
    private int tempo;

    private List<InstrumentListener> listeners;

    private Track[] tracks;

    private xd.a_2 scheduler;

    private long lastTime;
    private Positioned clock;
    private ud.a_2 song;

    private long latency;

    PlaybackEngine(ud.a_2 song) {
        init(song);
    }

    private NoteEvent createEvent(vd.g_2 event, int track) {
        NoteEvent notedEvent = new NoteEvent(
                event.h(), event.e(), event.p(), event.s(), event.t());
        notedEvent.setTrack(track);
        return notedEvent;
    }

    private void dispatchEvent(vd.d_2 event) {
        // Exact class match, not instanceof, so subclasses of n_2 and q_2 skip these branches.
        if (event.getClass().equals(n_2.class)) {
            tempo = (( n_2) event).q();
        } else if (event.getClass().equals( q_2.class)) {
            int last = scheduler.o();
            scheduler.q(( q_2) event);
            // When the scheduler's previous value was not 1, the scheduler itself is dispatched
            // right after the update.
            if (last != 1) {
                dispatchEvent(scheduler);
            }
        }
        // Checked separately from the branches above.
        if (event instanceof NoteEvent) {
            notifyEvent((NoteEvent) event);
        }
    }

    private void notifyStart(boolean beginning) {
        for (InstrumentListener listener : listeners) {
            listener.onStart(beginning);
        }
    }

    private void notifyStop(boolean completed) {
        for (InstrumentListener listener : listeners) {
            listener.onStop(completed);
        }
    }

    private void runLoop() {
        boolean completed = true;

        // True only when starting from the top, with less than one tick played.
        notifyStart(tickPosition < 1);
        lastTime = System.currentTimeMillis();
        while (true) {
            if (!running) {
                completed = false;
                break;
            }

            syncClock();

            long now = System.currentTimeMillis();
            // Despite the name, this is the time elapsed since the last advance.
            long millisPerPulse = now - lastTime;
            final long refreshMillis = 8;
            // Passes closer than 8 ms apart sleep the rest. For example, 3 ms elapsed sleeps 5 ms.
            if (millisPerPulse < refreshMillis) {
                sleepMillis(refreshMillis - millisPerPulse);
            } else {
                double millisToTicks = xd.b_2.f(millisPerPulse, tempo, resolution);
                // lastTime is not moved here, so elapsed time keeps building until it covers a
                // whole tick.
                if (millisToTicks < 1) {
                    continue;
                }

                if (scheduler.r(millisToTicks)) {
                    dispatchEvent(scheduler);
                }

                lastTime = now;
                tickPosition += millisToTicks;

                boolean pending = false;
                for (int i = 0; i < tracks.length; i++) {
                    Track track = tracks[i];
                    if (track.hasPending()) {

                        for (vd.d_2 event : track.drainUntil(tickPosition)) {
                            if (event instanceof vd.g_2) {
                                NoteEvent notedEvent = createEvent((vd.g_2) event, i);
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

                // Ends once no track has a next event. Only this path leaves completed true.
                if (!pending) {
                    break;
                }
            }
        }
        // Cleared here as well, so start() can launch a new loop after playback finishes.
        running = false;
        notifyStop(completed);
    }

    private void notifyEvent(NoteEvent event) {
        for (InstrumentListener listener : listeners) {
            listener.onNote(event);
        }
    }

    private void init(ud.a_2 song) {
        this.song = song;
        // Tempo starts at 500000 until a tempo event (n_2) replaces it.
        tempo = 500000;
        resolution = song.c();
        listeners = new ArrayList<>();
        scheduler = new xd.a_2(new q_2(), resolution);
        reset();
    }

    private void syncClock() {
        if (clock != null) {
            long currentTime = clock.getPosition();

            // No correction is made until the clock has passed the latency.
            if (currentTime < latency) {
                return;
            }

            long audioTime = xd.b_2.g(
                    (long) tickPosition, tempo, resolution);
            // A positive offset means playback is ahead of the clock. A negative offset means it
            // is behind.
            long offset = audioTime - latency - currentTime;

            // Drift of 20 ms or less is left alone. An offset of -30 jumps ahead by 30 ms worth of
            // ticks. An offset of +30 sleeps 30 ms and moves lastTime, so the pause is not counted
            // as played time.
            if (Math.abs(offset) > 20) {
                if (offset < 0) {
                    tickPosition += xd.b_2.f(-offset, tempo, resolution);
                } else {
                    lastTime += offset;
                    sleepMillis(offset);
                }
            }
        }
    }

    /**
     * This does not wait for a running loop thread to exit.
     */
    public void reset() {
        running = false;
        tickPosition = 0;
        scheduler.q(new q_2());

        ArrayList<ud.b_2> trk = song.d();

        // The array is sized only on the first reset. Later resets reuse it.
        if (tracks == null) {
            tracks = new Track[trk.size()];
        }
        for (int i = 0; i < trk.size(); ++i) {
            tracks[i] = new Track(trk.get(i));
        }
    }

    /**
     * synchronized together with the running check, so a second call cannot launch another loop
     * thread while one runs.
     */
    public synchronized void start() {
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

    /**
     * True once playback has advanced. reset clears it.
     */
    public boolean hasStarted() {
        return tickPosition > 0;
    }

    void addListener(InstrumentListener listener) {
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

        private Iterator<vd.d_2> events;

        private ArrayList<vd.d_2> pending;

        private vd.d_2 nextEvent;

        private ud.b_2 track;

        Track(ud.b_2 track) {
            this.track = track;

            TreeSet<vd.d_2> set = track.b();

            List<vd.d_2> list = new ArrayList<>();
            for (vd.d_2 event : set) {

                // Only tempo (n_2) and g_2 events are kept, in the TreeSet's order.
                if (event instanceof n_2
                        || event instanceof vd.g_2)
                    list.add(event);
            }
            events = list.iterator();
            pending = new ArrayList<>();
            if (events.hasNext()) {
                nextEvent = events.next();
            }
        }

        /**
         * Returns the same list on every call, cleared first, so the caller must use it before
         * calling again. Events exactly at timeStamp are included.
         */
        ArrayList<vd.d_2> drainUntil(double timeStamp) {
            pending.clear();
            while (nextEvent != null) {
                double eventTimeStamp = nextEvent.h();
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

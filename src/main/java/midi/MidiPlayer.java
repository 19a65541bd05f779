package midi;

/**
 * API for MIDI instrument playback.
 */
public interface MidiPlayer {

    void init();

    void sendEvent( int channel, Instrument instrument, int event);

    /**
     * Varargs, so it takes zero or more instruments in one call.
     */
    void sendEvents( Instrument... instruments);

    void stop();

    void dispose();

}

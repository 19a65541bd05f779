/*
 * Playback state: playing flag, elapsed time and reset.
 */
package playback;

public interface Playable {

    boolean isPlaying();

    void setPlaying(boolean playing);

    long getElapsedTime();

    void reset();
}

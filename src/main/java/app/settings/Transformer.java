/*
 * Maps a track position and an ExtraBundle to a resulting ExtraBundle.
 */
package app.settings;

public interface Transformer {

    ExtraBundle transform(int trackPosition, ExtraBundle extra);

}

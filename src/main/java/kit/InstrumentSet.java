package kit;

import com.badlogic.gdx.utils.ArrayMap;

/**
 * A kit's sound set: sound file name by hit number.
 */
public class InstrumentSet {
    public ArrayMap<Integer, String> items;
}

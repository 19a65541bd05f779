package app.settings;

import java.util.HashMap;

/**
 * Holds an int value under a fixed key.
 */
public class ExtraBundle {

    private final HashMap<String, Object> values = new HashMap<>(3);

    public ExtraBundle putInt(int value) {
        values.put("key_int", new Integer(value));

        return this;
    }

    /**
     * putInt must have been called first. Otherwise unboxing null throws NullPointerException.
     */
    public int getInt() {
        return (Integer) values.get("key_int");
    }

}

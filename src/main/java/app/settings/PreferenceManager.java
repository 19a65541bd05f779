/*
 * A process-wide wrapper over a libGDX Preferences store that also keeps a list of Property
 * objects to write back on saveAll. Every typed put goes through putValue, which notifies an
 * optional ValueListener and then writes by the value's runtime class. Gets read straight from the
 * store. Writes stay pending until saveAll calls flush.
 */
package app.settings;

import app.property.Property;
import app.util.DebugLog;
import app.util.StringUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class PreferenceManager {

    private volatile static PreferenceManager instance;

    private final Array<Property> items;
    private final String prefsName;
    private ValueListener listener;
    private Preferences preferences;

    private PreferenceManager(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            // With no name, the application listener's toString becomes the preferences name;
            // getInstance always passes null, so this is the path it takes.
            name = Gdx.app.getApplicationListener().toString();
        }

        preferences = Gdx.app.getPreferences(name);
        items = new Array<Property>(4);
        prefsName = name;
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, and later calls
     * read it without locking.
     */
    public static PreferenceManager getInstance() {
        PreferenceManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PreferenceManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PreferenceManager(null);
                }
            }
        }

        return localInstance;
    }

    public void removeItem(String label) {
        Property item = findItem(label);
        if (item != null) {
            item.refresh();
        }
        // The stored key is removed even when no Property is registered under the label.
        preferences.remove(label);
    }

    public Property findItem(String label) {
        Array<Property> items = this.items;
        for (int i = 0; i < items.size; i++) {
            Property item = items.get(i);
            // Matches ignoring case and returns the first registered match; a null label throws.
            if (label.equalsIgnoreCase(item.label)) {
                return item;
            }
        }

        return null;
    }

    public void saveAll() {
        Array<Property> items = this.items;
        for (int i = 0; i < items.size; i++) {
            // Rewrites each registered Property's current value; addItem finds the item already
            // listed and does not add it again.
            addItem(items.get(i));
        }
        preferences.flush();
    }

    public <T> PreferenceManager putValue(String key, T value) {
        if (listener != null) {
            // The listener receives the registered Property for the key, or null, rather than the
            // previously stored value.
            listener.onValueChanged(key, findItem(key), value);
        }

        // Dispatch is on the exact runtime class. A Double 1.5, for example, only logs
        // "Unsupported type class java.lang.Double" and stores nothing. A null value throws at
        // getClass.
        if (value.getClass().equals(Boolean.class)) {
            preferences.putBoolean(key, (Boolean) value);
        } else if (value.getClass().equals(Integer.class)) {
            preferences.putInteger(key, (Integer) value);
        } else if (value.getClass().equals(Long.class)) {
            preferences.putLong(key, (Long) value);
        } else if (value.getClass().equals(Float.class)) {
            preferences.putFloat(key, (Float) value);
        } else if (value.getClass().equals(String.class)) {
            preferences.putString(key, (String) value);
        } else {
            DebugLog.debug("Unsupported type " + value.getClass());
        }

        return this;
    }

    public PreferenceManager addItem(Property item) {
        // Membership is checked by identity, so a second equal but distinct Property is also
        // added.
        if (!(items.contains(item, false))) {
            items.add(item);
        }

        putValue(item.getLabel(), item.getValue());

        return PreferenceManager.this;
    }

    public boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public int getInteger(String key, int value) {
        return preferences.getInteger(key, value);
    }

    public long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public PreferenceManager putBoolean(String key, boolean value) {
        return putValue(key, value);
    }

    public PreferenceManager putInteger(String key, int value) {
        return putValue(key, value);
    }

    public PreferenceManager putLong(String key, long value) {
        return putValue(key, value);
    }

    public PreferenceManager putString(String key, String value) {
        return putValue(key, value);
    }

    public interface ValueListener {
        <T> void onValueChanged(String label, T oldValue, T newValue);
    }

}

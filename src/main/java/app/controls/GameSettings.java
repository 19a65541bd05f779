package app.controls;

import com.badlogic.gdx.math.MathUtils;

import app.settings.SettingsAccess;
import app.storage.PrefsPredicate;

import prefs.IntegrationPreferences;

/**
 * Game settings stored in preferences.
 */

public class GameSettings extends SettingsAccess {

    /**
     * Flush and the start and more-apps counters go to this object. Every other value goes to the
     * shared preferences.
     */
    private SettingsAccess baseSettings;
    private IntegrationPreferences profile;

    public GameSettings(SettingsAccess settingsImpl,
                        IntegrationPreferences profile) {
        super();
        baseSettings = settingsImpl;
        this.profile = profile;
        // Shares the base settings' preferences object, so writes here and in the base settings
        // land in the same store.
        this.preferences = baseSettings.getPreferences();
    }

    /**
     * A list is stored as key_size plus key_0 up to key_(size-1). Missing entries read as null,
     * and a size of zero or less gives an empty array.
     */
    private String[] readStringList(String key) {
        int size = preferences.getInteger(key + "_size", 0);
        if (size > 0) {
            String[] arr = new String[size];
            for (int i = 0; i < size; i++) {
                arr[i] = preferences.getString(key + "_" + i,
                        null);
            }
            return arr;
        }
        return new String[0];
    }

    public void setInstrument(int instrument) {
        if (preferences != null)
            preferences.putInteger("sets_instrument", instrument);
    }

    public void setProVersion(boolean flag) {
        if (preferences != null)
            preferences.putBoolean("sets_version_pro", flag);
    }

    public void setStickVersion(boolean flag) {
        if (preferences != null)
            preferences.putBoolean("sets_version_stick", flag);
    }

    /**
     * Sets the volume for instrument with given name.
     *
     * @param instrumentName name of the kit
     * @param value          the value to set
     */
    public void setVolume(String instrumentName, int value) {
        if (preferences != null) {
            // The name is appended without a separator; "rock" is stored under "sets_volumerock".
            preferences.putInteger("sets_volume" + instrumentName, value);
        }
    }
    /**
     * Adds a string to a string array.
     *
     * @param key
     *            key for the array
     * @param s
     *            the string to add
     */

    public boolean addItem(String key, String s) {
        // Appends at index size and then bumps the count. With two stored items, s goes to key_2
        // and the size becomes 3.
        int size = preferences.getInteger(key + "_size", 0);
        if (size >= 0) {
            preferences.putString(key + "_" + (size), s);
            preferences.putInteger(key + "_size", size+1);
            return true;
        }
        return false;
    }

    public int getInstrument() {
        if(preferences != null) {
            return preferences.getInteger("sets_instrument", 0);
        }
        return 0;
    }

    /**
     * Gets the volume for instrument with given name.
     *
     * @param instrumentName
     *            name of the kit
     * @return the volume that assigned to an instrument, clamped to 0..100, or
     *         100 if user hasn't set it yet
     */
    public int getVolume(String instrumentName) {
        if (preferences != null) {
            // The default is 100 and stored values are clamped. A stored 150 reads as 100 and a
            // stored -5 reads as 0.
            return MathUtils.clamp(preferences.getInteger("sets_volume"
                            + instrumentName,100
                    ),0,100);
        } else {
            return 100;
        }
    }

    /**
     * Marks the given key as used.
     *
     * @param key
     *            key to mark
     * @return whether the key was already marked before this call
     */

    public boolean checkAndMarkFirstUse(String key) {
        // The flag lives under key + "_1". The first call returns false and every later call
        // returns true.
        String k = key + "_1";
        boolean isShown = preferences.getBoolean(k, false);
        preferences.putBoolean(k, true);
        return isShown;
    }

    public boolean containsItem(String key, String s) {
        int size = preferences.getInteger(key + "_size", 0);
        if (size > 0) {
            String[] arr = readStringList(key);
            for (int i = 0; i < size; i++) {
                // s must be non-null. Null entries from readStringList never match.
                if (s.equals(arr[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes an item from the string array.
     *
     * @param key
     *            key of the array
     * @param item
     *            the item to be removed
     * @return whether the removal was successful or not
     */
    public boolean removeItem(String key, String item) {
        int size = preferences.getInteger(key + "_size", 0);
        if (size > 0 && containsItem(key, item)) {
            String[] arr = readStringList(key);
            // When the item appears more than once, index ends up at the last match.
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (item.equals(arr[i])) {
                    index = i;
                }
            }
            for (int i = index; i < size - 1; i++) {
                preferences.putString(key + "_" + i, arr[i + 1]);
            }
            preferences.removeItem(key + "_" + (size - 1));
            preferences.putInteger(key + "_size", size-1);
            return true;
        }
        return false;
    }
    /**
     * Sets install date if it is not stored yet.
     *
     * @return if the install date exists
     */
    public boolean ensureInstallDate() {
        // -1 marks a missing date, so the first call stores the current time and returns false.
        if (getInstallDate() == -1) {
            preferences.putLong("install_date_2", System.currentTimeMillis());
            return false;
        }

        return true;
    }
    /**
     * Gets install date
     *
     * @return the install date, or -1 if it is not stored
     */
    public long getInstallDate() {
        return preferences.getLong("install_date_2", -1);
    }

    public String getCurrentInstrumentName() {
        return getInstrumentName(getInstrument());
    }

    /**
     * Only ids 0 to 4 have names. Any other id gives an empty string.
     */
    public String getInstrumentName(int id) {
        String name;
        switch (id) {
            case 0: {
                name = "rock";
                break;
            }
            case 1: {
                name = "jazz";
                break;
            }
            case 2: {
                name = "dance";
                break;
            }
            case 3: {
                name = "ethnic";
                break;
            }
            case 4: {
                name = "electronic";
                break;
            }
            default: {
                name = "";
                break;
            }
        }
        return name;
    }
    /**
     * Gets the session count.
     *
     * @return session count
     */
    public int getSessionCount() {
        return preferences.getInteger("session_2", 0);
    }

    /**
     * Buckets the time since install: up to 1, 3, 6 or 14 days; null when older.
     */
    public String getInstallAgeBucket() {
        // A missing date reads as 0, so the age is the whole epoch time and the result is null.
        // Thresholds in milliseconds are 86400000 for 1 day, 259200000 for 3, 518400000 for 6 and
        // 1209600000 for 14.
        long age = System.currentTimeMillis() - preferences.getLong("install_date_2", 0L);
        if (age <= 86400000L) {
            return "0";
        } else if (age <= 259200000L) {
            return "1-3";
        } else if (age <= 518400000L) {
            return "4-6";
        } else if (age <= 1209600000L) {
            return "7-14";
        } else {
            return null;
        }
    }

    public void incrementSessionCount() {
        // This is the one setter here that calls saveAll right away.
        preferences.putInteger("session_2", getSessionCount() + 1).saveAll();
    }

    public boolean isDefaultKitsInited() {
        return preferences.getBoolean("default_kits_inited", false);
    }
    public boolean isEligible() {
        // Evaluates the same predicate as GameScreen.isFeatureEnabled.
        return PrefsPredicate.INSTANCE.invoke(profile);
    }
    public boolean isNewUser() {
        return preferences.getBoolean("new_user", false);
    }

    public boolean isProVersion() {
        if (preferences != null) {
            return preferences.getBoolean("sets_version_pro", false);
        } else {
            return false;
        }
    }
    public boolean isStickVersion() {
        if (preferences != null) {
            return preferences.getBoolean("sets_version_stick", false);
        } else {
            return false;
        }
    }
    public void setNewUser(boolean isNewUser) {
        preferences.putBoolean("new_user", isNewUser);
    }

    @Override
    public void flush() {
        // Flush goes through the base settings, which share this object's preferences.
        baseSettings.flush();
    }

    @Override
    public int getStartCount() {
        return baseSettings.getStartCount();
    }

    @Override
    public void incrementStartCount() {
        baseSettings.incrementStartCount();
    }

    @Override
    public boolean isMoreWasAppClicked() {
        return baseSettings.isMoreWasAppClicked();

    }

    public void setDefaultKitsInited(boolean bool) {
        preferences.putBoolean("default_kits_inited", bool);
    }
}

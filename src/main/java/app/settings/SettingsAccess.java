package app.settings;

/**
 * Typed access to the statistic and library preference keys. With no PreferenceManager set, writes
 * do nothing and reads return the default.
 */
public class SettingsAccess {

    // STATISTIC PREFERENCES
    // number of app launches
    private final static String START_COUNT = "sets_start_count";
    // an app on the 'more apps' screen was clicked.
    private final static String MORE_WAS_APP_CLICKED = "sets_more_was_app_clicked";

    // LIB PREFERENCES
    private final static String VERSION_CODE = "sets_version_code";

    protected PreferenceManager preferences;

    /**
     * Leaves preferences null, so every getter returns its default until a subclass assigns the
     * field.
     */
    protected SettingsAccess() {
    }

    /**
     * Creates a new instance backed by the given manager.
     *
     * @param manager the PreferenceManager
     */
    public SettingsAccess(PreferenceManager manager) {
        preferences = manager;
    }

    /**
     * Saves all registered properties and flushes the Preferences.
     */
    public void flush() {
        // Also re-writes every Property registered with the manager, not only the values written
        // through this class.
        if (preferences != null) {
            preferences.saveAll();
        }
    }

    /**
     * Gets current saved Start count value.
     *
     * @return Start count value.
     */
    public int getStartCount() {
        if (preferences != null) {
            return preferences.getInteger(START_COUNT, 0);
        }

        return 0;
    }

    /**
     * Increments count of the app launches
     */
    public void incrementStartCount() {
        // Reads the stored count, which is 0 when absent, and stores it plus one, so 4 becomes 5.
        if (preferences != null) {
            int starts = getStartCount();
            preferences.putInteger(START_COUNT, ++starts);
        }
    }

    /**
     * Sets current saved version code value.
     *
     * @param versionCode The current saved version code.
     */
    public void setVersionCode(int versionCode) {
        if (preferences != null) {
            preferences.putInteger(VERSION_CODE, versionCode);
        }
    }

    /**
     * Gets statistic about clicks on 'more apps' screen.
     *
     * @return true if one app was clicked on 'more apps' screen, by default false.
     */
    public boolean isMoreWasAppClicked() {
        if (preferences != null) {
            return preferences.getBoolean(MORE_WAS_APP_CLICKED, false);
        }

        return false;
    }

    public PreferenceManager getPreferences() {
        return preferences;
    }

}

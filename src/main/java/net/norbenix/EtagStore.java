package net.norbenix;

import android.content.Context;
import android.content.SharedPreferences;

public class EtagStore {

    private static final String RESET_ETAG_KEY = "RESET_ETAG_KEY";
    private Context context;

    public EtagStore(Context context) {
        this.context = context;
    }

    /**
     * Get the etag value for the given url
     */
    public String getEtag(String url) {
        String etagKey = getKeyForUrl(url);
        return getPreferenceInstance().getString(etagKey, null);
    }

    // No etag counts as present while the reset flag is still set
    public boolean hasEtag(String url) {
        // A missing flag reads as true, so a fresh store reports no etag for any url.
        boolean isOldEtagExists =
                getPreferenceInstance().getBoolean(RESET_ETAG_KEY, true);
        if (isOldEtagExists) {
            return false;
        } else {
            String etagKey = getKeyForUrl(url);
            return getPreferenceInstance().getString(etagKey, null) != null;
        }
    }

    /**
     * Save the etag value for the given url
     */
    public void saveEtag(String etag, String url) {
        String etagKey = getKeyForUrl(url);
        getPreferenceInstance().edit().putString(etagKey, etag).apply();
        // The flag is cleared only by a save. The two edits are applied separately, not as one
        // commit.
        getPreferenceInstance().edit().putBoolean(RESET_ETAG_KEY, false).apply();
    }


    private static String getKeyForUrl(String url) {
        // Example: url "x" is stored under "ETAG_KEY/x".
        return "ETAG_KEY/" + url;
    }

    private SharedPreferences getPreferenceInstance() {
        return context.getSharedPreferences("Etag Preferences", Context.MODE_PRIVATE);
    }
}

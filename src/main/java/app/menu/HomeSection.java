/*
 * Names sections of the home menu, each carrying a fixed string key that getKey returns.
 */
package app.menu;

public enum HomeSection {
    SONG_LIST("selrovex"),
    NEW_BUTTON("new_button"),
    CAROUSEL("carousel");

    private final String key;

    private HomeSection(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

}

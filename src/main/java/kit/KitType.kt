/*
 * Lists the selectable kits, each with a display name and a key. localizedName looks up
 * "settings_screen_" plus the key, and fromName matches display names without regard to case.
 */
package kit

import app.localization.LocalizedStrings

enum class KitType(private val displayName: String, private val key: String) {

    JAZZ("Jazz kit", "jazz_kit"),
    ROCK("Rock kit", "rock_kit"),
    DANCE("Dance kit", "dance_kit"),
    ETHNIC("Ethnic", "ethnic"),
    ELECTRONIC("Electronic", "electronic"),
    COMING_SOON("Coming Soon", "coming_soon");

    fun localizedName(translator: LocalizedStrings): String {
        return translator.getString("settings_screen_" + key)
    }

    companion object {
        @JvmStatic
        fun fromName(name: String): KitType {
            // Matching "rock KIT" returns ROCK; a name with no match makes first throw
            // NoSuchElementException.
            return values().first { name.toLowerCase() == it.displayName.toLowerCase() }
        }
    }
}

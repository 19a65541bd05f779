/*
 * Holds one song's catalogue data together with mutable player state such as rating and high
 * score, orders songs by priority, and parses complexity labels.
 */
package instruments

data class GameSong(
        val hash: String,
        val artist: String,
        val title: String,
        val iconUrl: String,
        val trackNumber: Int,
        val priority: Int,
        var songType: SongType,
        val complexity: Complexity,
        var rating: Float,
        var highScore: Int,
        val isPredefined: Boolean) : Comparable<GameSong> {

    companion object ComplexityLookup{
        /**
         * Matches labels case-insensitively, and an unknown or empty string falls back to REGULAR:
         * "Hard" gives HARD, "expert" gives REGULAR.
         */
        fun parse(stringValue: String): Complexity{
            return Complexity.values().firstOrNull{ it.label.equals(stringValue, ignoreCase = true)} ?: Complexity.REGULAR
        }
    }
    enum class SongType {
        REGULAR, VIP, FREE, LOCKED_BY_ADVT, LOCKED_BY_INVITE
    }

    enum class Complexity(val label: String){
        REGULAR(""), EASY("easy"), MEDIUM("medium"), HARD("hard")
    }

    // Higher priority sorts first.
    override fun compareTo(other: GameSong) = other.priority - priority
}

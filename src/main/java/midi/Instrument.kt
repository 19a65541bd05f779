package midi

/**
 * The three instruments with their id, maximum velocity, the two MIDI channels
 * their events arrive on and the label that names their SoundFont file.
 */
enum class Instrument (
    val instrumentId: Int,
    val maxVelocity: Int,
    val primaryChannel: Int,
    val secondaryChannel: Int,
    private val label: String
) {

    DRUM(0, 100, 1, 2, "drum"),
    GUITAR(1, 55, 3, 4, "guitar"),
    /**
     * PIANO's id is 4, not 2. Channels must stay distinct across instruments, or the first
     * matching branch in buildEvent shadows the others.
     */
    PIANO(4, 127, 5, 6, "piano");

    /**
     * For example, DRUM gives "sfx/drum.sf2".
     */
    val soundFontPath: String
        get() = "sfx/$label.sf2"

    private companion object
}

/*
 * Describes one musician per instrument and supplies empty placeholder musicians built from an
 * instrument alone.
 */
package instruments

data class Musician(
        val id: Int,
        val userName: String,
        val imageUrl: String,
        val instrumentType: Instrument,
        val likesCount: Int,
        val starsCont: Int,
        val trackNumber: Int) {

    /**
     * Builds a placeholder with id and trackNumber of -1, empty strings and zero counts.
     */
    constructor(instrumentType: Instrument) : this(-1, "", "", instrumentType, 0, 0, -1)

    enum class Instrument(private val label: String, val index: Int) {
        PIANIST("piano", 0),
        GUITARIST("guitar", 1),
        SINGER("singer", 2),
        DRUMMER("drum", 3);

        companion object InstrumentLookup {
            /**
             * Matches the label exactly and case-sensitively, and first() throws
             * NoSuchElementException when nothing matches, e.g. "Piano".
             */
            fun findByLabel(instrumentName: String): Instrument = values().first { it.label == instrumentName }
        }
    }
    /**
     * Holds placeholders for pianist, guitarist and singer, and sorting by index keeps that order
     * (0, 1, 2).
     */
    companion object {
        private val pianist = Musician(Instrument.PIANIST)
        private val guitarist = Musician(Instrument.GUITARIST)
        private val singer = Musician(Instrument.SINGER)

        // One empty entry per instrument, ordered by instrument index.
        val musicians = listOf(pianist, guitarist, singer).sortedBy { it.instrumentType.index }
    }

}

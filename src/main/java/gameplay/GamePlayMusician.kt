/*
 * Holds a musician's name, image URL and instrument type, with a factory for entries with blank
 * text.
 */
package gameplay

data class GamePlayMusician(private val name: String,
                    val imageUrl: String,
                    val instrumentType: instruments.Musician.Instrument) {

    companion object {
        /**
         * Both name and imageUrl are left empty, and only the instrument is set.
         */
        fun create(instrumentType: instruments.Musician.Instrument): GamePlayMusician = GamePlayMusician(
                name = "",
                imageUrl = "",
                instrumentType = instrumentType
        )
    }

}

package gameplay

data class GamePlayMusician(private val name: String,
                    val imageUrl: String,
                    val instrumentType: instruments.UserSong.Instrument) {

    companion object {
        /**
         * Name and image URL are left empty; only the instrument type is set.
         */
        fun create(instrumentType: instruments.UserSong.Instrument): GamePlayMusician = GamePlayMusician(
                name = "",
                imageUrl = "",
                instrumentType = instrumentType
        )
    }

}

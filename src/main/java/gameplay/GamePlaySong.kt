/*
 * Describes a playable song: its identity, per-instrument file names and flags for access and
 * origin. A factory builds tutorial entries from one instrument and file.
 */
package gameplay

import midi.Instrument

/**
 * isForcedToPlay is the only mutable property, and as part of the primary constructor it takes
 * part in equals and hashCode.
 */
data class GamePlaySong(val id: String,
                   val title: String,
                   val artist: String,
                   val drumFileName: String,
                   val guitarFileName: String,
                   val pianoFileName: String,
                   val singerFileName: String,
                   private val trackFileName: String,
                   val isPredefined: Boolean,
                   val isLockedByAds: Boolean,
                   val isOnlyInFull: Boolean,
                   var isForcedToPlay : Boolean = false) {


    companion object {
        /**
         * Only the file name field that matches the instrument receives fileName, and every other
         * name stays empty, so an instrument other than DRUM, GUITAR or PIANO leaves all of them
         * blank; tutorials are marked predefined and unlocked.
         */
        @JvmStatic
        fun createTutorial(instrument: Instrument, fileName: String) : GamePlaySong {
            return GamePlaySong(id = "",
                    title = "Tutorial",
                    artist = "song",
                    drumFileName = if (Instrument.DRUM == instrument) fileName else "",
                    guitarFileName = if (Instrument.GUITAR == instrument) fileName else "",
                    pianoFileName = if (Instrument.PIANO == instrument) fileName else "",
                    singerFileName = "",
                    trackFileName = "",
                    isPredefined = true,
                    isLockedByAds = false,
                    isOnlyInFull = false,
                    isForcedToPlay = false)
        }
    }
}

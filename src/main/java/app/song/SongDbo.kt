/*
 * Holds one song record, with mutable fields and defaults so it can be built without arguments.
 */
package app.song

data class SongDbo(var id: Int = -1, var username: String = "",var imageUrl: String = "",var instrument: String = "",var likesCount: Int= 0,var starsCount: Int = 0,var trackNumber: Int = 0){

    companion object

}

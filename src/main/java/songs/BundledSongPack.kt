/*
 * Fixed catalogue of song packs shipped with the app, each with a key, display name, genre and
 * image file name. BundledSongPackRepository turns every entry into a predefined pack record.
 */
package songs

import instruments.GameSong

/**
 * The genre and difficulty defaults apply to every constant below, since none of them passes
 * either value.
 */
enum class BundledSongPack(
    val packKey: String,
    val displayName: String,
    val genre: String = "Traditional",
    val imageFileName: String,
    private val difficulty: GameSong.Complexity = GameSong.Complexity.REGULAR
) {
    HAPPY_TOGETHER("Happy_Together", "Happy Together", imageFileName = "Happy_Together.png"),
    HOUSE_OF_RISING_SUN("House_of_rising_sun", "House of rising sun", imageFileName = "House_of_rising_sun.png"),
    JINGLE_BELLS("Jingle_Bells", "Jingle Bells", imageFileName = "Jingle_Bells.png"),
    TEN_LITTLE_INDIANS("Ten_Little_Indians", "Ten Little Indians", imageFileName = "Ten_Little_Indians.png"),
    WE_WISH_YOU_A_MERRY_CHRISTMAS("We_Wish_You_A_Merry_Christmas", "We Wish You A Merry Christmas", imageFileName = "We_Wish_You_A_Merry_Christmas.png")

}

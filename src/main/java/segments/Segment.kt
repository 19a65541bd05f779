/*
 * Data class whose equality covers id, name and slug, though only slug is exposed.
 */
package segments

data class Segment(
    private val id: String,
    private val name: String,
    private val slug: String
) {

    fun getSlug(): String = slug
}

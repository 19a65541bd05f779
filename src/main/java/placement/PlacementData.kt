/*
 * Immutable placement description; eventParams is nullable, so null and empty differ.
 */
package placement

data class PlacementData(
    val id: String,
    val name: String,
    val slug: String,
    val type: PlacementType,
    val eventName: String,
    val eventParams: Map<String, String>?
)

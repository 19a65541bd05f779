/*
 * Any implementing type exposes a PlacementData through its data property.
 */
package placement

interface PlacementProvider {
    val data: PlacementData
}

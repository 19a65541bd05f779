/*
 * A placement provider defined by placement data, a start events count and a delta events count.
 * Equality compares all three values, and hashCode folds them with the 31 multiplier so equal
 * objects hash alike.
 */
package ads.placement

import placement.PlacementData
import placement.PlacementProvider

class RepeatedPlacement(
    override val data: PlacementData,
    val startEventsCount: Int,
    val deltaEventsCount: Int
) : PlacementProvider {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RepeatedPlacement) return false

        if (data != other.data) return false
        if (startEventsCount != other.startEventsCount) return false
        if (deltaEventsCount != other.deltaEventsCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + startEventsCount
        result = 31 * result + deltaEventsCount
        return result
    }

    override fun toString(): String {
        return "RepeatedPlacement(data=$data, startEventsCount=$startEventsCount, deltaEventsCount=$deltaEventsCount)"
    }
}

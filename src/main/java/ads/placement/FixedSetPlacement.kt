/*
 * A placement provider that carries placement data plus an explicit list of event numbers. Two
 * instances are equal when their data match and their lists hold the same numbers in the same
 * order, and hashCode combines the same two values.
 */
package ads.placement

import placement.PlacementData
import placement.PlacementProvider

class FixedSetPlacement(
    override val data: PlacementData,
    val eventNumbers: List<Int>
) : PlacementProvider {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedSetPlacement) return false

        if (data != other.data) return false
        if (eventNumbers != other.eventNumbers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + eventNumbers.hashCode()
        return result
    }

    override fun toString(): String {
        return "FixedSetPlacement(data=$data, eventNumbers=$eventNumbers)"
    }
}

/*
 * Two placement kinds, FIXED_SET and REPEATED, stored in PlacementData.type.
 */
package placement

enum class PlacementType { FIXED_SET, REPEATED }

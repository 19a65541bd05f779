package kit

/**
 * The drum kit's pads. id is the instrument "type" number in the kit JSON (its position in this
 * list); fromId throws for an unknown number.
 */
enum class DrumType {
    BASS,
    TOM_1,
    TOM_2,
    TOM_3,
    TOM_4,
    CRASH_1,
    CRASH_2,
    CRASH_3;

    val id: Int
        get() = ordinal

    companion object {
        @JvmStatic
        fun fromId(id: Int): DrumType = values().first { it.id == id }
    }
}

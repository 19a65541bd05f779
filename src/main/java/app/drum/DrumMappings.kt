/*
 * Maps drum pad pieces to circle colours and drum types, and drum types back to colours. The two
 * routes agree: a pad's colour matches the colour of the drum type it maps to.
 */
package app.drum

import app.effects2.CircleStyle
import app.instruments.PadEvent
import app.instruments.PadEvent.DrumPadEvent.DrumPiece
import kit.DrumType

/**
 * drumPiece!! throws a NullPointerException when the event has no drum piece; the same holds for
 * toDrumType.
 */
fun PadEvent.DrumPadEvent.toNoteColor() =
    when (drumPiece!!) {
        DrumPiece.BASS -> CircleStyle.YELLOW
        DrumPiece.CRASH -> CircleStyle.BLUE
        DrumPiece.HI_HAT -> CircleStyle.PURPLE
        DrumPiece.SNARE -> CircleStyle.ORANGE
        DrumPiece.TOM_FLOOR, DrumPiece.TOM_LEFT, DrumPiece.TOM_RIGHT -> CircleStyle.GREEN
    }

fun PadEvent.DrumPadEvent.toDrumType() =
    when (drumPiece!!) {
        DrumPiece.BASS -> DrumType.BASS
        DrumPiece.CRASH -> DrumType.CRASH_1
        // HI_HAT becomes CRASH_3 and SNARE becomes TOM_3, and toNoteColorOf gives those types
        // PURPLE and ORANGE, the same colours toNoteColor gives the pad pieces.
        DrumPiece.HI_HAT -> DrumType.CRASH_3
        DrumPiece.SNARE -> DrumType.TOM_3
        DrumPiece.TOM_FLOOR -> DrumType.TOM_4
        DrumPiece.TOM_LEFT -> DrumType.TOM_1
        DrumPiece.TOM_RIGHT -> DrumType.TOM_2
    }

/**
 * Only the seven types produced by toDrumType have a colour; any other DrumType reaches the else
 * branch and throws UnsupportedOperationException.
 */
fun DrumType.toNoteColorOf() =
    when (this) {
        DrumType.BASS -> CircleStyle.YELLOW
        DrumType.TOM_1 -> CircleStyle.GREEN
        DrumType.TOM_2 -> CircleStyle.GREEN
        DrumType.TOM_3 -> CircleStyle.ORANGE
        DrumType.TOM_4 -> CircleStyle.GREEN
        DrumType.CRASH_1 -> CircleStyle.BLUE
        DrumType.CRASH_3 -> CircleStyle.PURPLE
        else -> throw UnsupportedOperationException("Event $name not supported")
    }

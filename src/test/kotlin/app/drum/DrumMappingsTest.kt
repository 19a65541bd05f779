/*
 * Checks that each listed MIDI note maps to a kit DrumType, and that the note's circle colour
 * equals the colour derived from that DrumType, so falling notes and pads agree.
 */
package app.drum

import app.effects2.CircleStyle
import app.instruments.PadEvent
import kit.DrumType
import org.junit.Assert.assertEquals
import org.junit.Test

class DrumMappingsTest {

    /**
     * setValue carries the note number into the pad event.
     */
    private fun pad(note: Int) = PadEvent.DrumPadEvent().apply { setValue(note) }

    @Test
    fun everyMidiDrumNoteLandsOnAKitPadOfTheSameColour() {
        val notes = listOf(36, 38, 42, 43, 45, 47, 49)
        assertEquals(
            listOf(DrumType.BASS, DrumType.TOM_3, DrumType.CRASH_3, DrumType.TOM_4, DrumType.TOM_2, DrumType.TOM_1, DrumType.CRASH_1),
            notes.map { pad(it).toDrumType() })
        notes.forEach { assertEquals("note $it", pad(it).toNoteColor(), pad(it).toDrumType().toNoteColorOf()) }
        // For example, note 38 maps to TOM_3, and its circle is ORANGE.
        assertEquals(CircleStyle.ORANGE, pad(38).toNoteColor())
    }
}

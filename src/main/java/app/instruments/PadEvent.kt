/*
 * Pooled pad events for each instrument. Only the drum variant interprets its value: it treats the
 * value as a MIDI note number and maps it to a drum piece.
 */
package app.instruments

import midi.Instrument

sealed class PadEvent(
  private var value: Int = -1
) : PooledEvent {

  /**
   * The base class only keeps the value. DrumPadEvent overrides this method, so its base value
   * stays at -1.
   */
  override fun setValue(value: Int) {
    this.value = value
  }

  class PianoPadEvent : PadEvent() {
    private val instrument = Instrument.PIANO
  }

  class DrumPadEvent : PadEvent() {

    private val instrument = Instrument.DRUM
    var noteNumber: Int = -1
      private set

    /**
     * Starts as BASS even though noteNumber starts as -1. It holds a real mapping only after
     * setValue.
     */
    var drumPiece: DrumPiece? = DrumPiece.BASS
      private set

    /**
     * Example: 38 gives SNARE, while 40 matches no piece and sets drumPiece to null.
     */
    override fun setValue(value: Int) {
      this.noteNumber = value
      drumPiece = DrumPiece.fromMidiNote(this.noteNumber)
    }

    enum class DrumPiece(private val midiNote: Int) {
      BASS(36),
      SNARE(38),
      TOM_FLOOR(43),
      TOM_RIGHT(45),
      TOM_LEFT(47),
      HI_HAT(42),
      CRASH(49);

      companion object {
        /**
         * A linear scan over the seven pieces that returns the first one whose note matches, or
         * null if none does.
         */
        fun fromMidiNote(midiNote: Int): DrumPiece? {
          for (piece in values()) {
            if (piece.midiNote == midiNote) {
              return piece
            }
          }
          return null
        }
      }
    }


  }

  class GuitarPadEvent : PadEvent() {
    private val instrument = Instrument.GUITAR
  }
}

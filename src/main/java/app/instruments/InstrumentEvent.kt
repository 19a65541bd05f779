/*
 * Pooled events for the three instruments. Each subclass fixes its instrument and stores one
 * integer through setValue.
 */
package app.instruments

import midi.Instrument

sealed class InstrumentEvent(
  private var currentValue: Int = -1 // Initially invalid value
) : PooledEvent {

  abstract val instrument: Instrument

  open fun getValue(): Int {
    return currentValue
  }

  /**
   * Returns the instrument's maxVelocity, not the stored value.
   */
  open val note: Int
    get() {
      return instrument.maxVelocity
    }


  override fun setValue(value: Int) {
    currentValue = value
  }

  class PianoInstrumentEvent : InstrumentEvent() {
    override val instrument = Instrument.PIANO
  }

  class DrumInstrumentEvent : InstrumentEvent() {
    override val instrument = Instrument.DRUM
  }

  class GuitarInstrumentEvent : InstrumentEvent() {
    override val instrument = Instrument.GUITAR
  }
}

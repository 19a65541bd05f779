/*
 * Filters drum input events: a handled event is marked pending with its counter reset to 0 before
 * the presenter hears of the touched drum.
 */
package app.drum

import filters.EventFilter
import input.DrumInputEvent
import songs.SongPresenter as DrumPresenter

class DrumEventFilter(private val presenter: DrumPresenter) : EventFilter() {

    override fun handle(event: DrumInputEvent) {
        event.apply {
            pending = true
            counter = 0
        }
        presenter.onDrumTouched(event.drum)
    }

    /**
     * A new event counts as a duplicate only while the old one is still pending and both refer to
     * the same drum instance (===), not merely an equal one.
     */
    override fun isDuplicate(oldEvent: DrumInputEvent, newEvent: DrumInputEvent): Boolean {
        return oldEvent.pending && oldEvent.drum === newEvent.drum
    }
}

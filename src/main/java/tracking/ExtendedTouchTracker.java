package tracking;

import input.TouchInputHandler;
import ui.ActorGroup;

/**
 * Advanced mode: each zone of a pad plays its own item's sound, and the pad flashes.
 */
public class ExtendedTouchTracker implements TouchInputHandler.Tracker {

    @Override
    public void onHit(ActorGroup group, ActorGroup.ActorGroupItem item) {
        group.onPositionChanged(item);
        group.notifyListeners();
    }
}

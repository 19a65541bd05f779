package tracking;

import input.TouchInputHandler;
import ui.ActorGroup;

/**
 * Standard mode: a pad plays one sound, its first item, whichever of its zones is touched, and
 * flashes.
 */
public class BasicTouchTracker implements TouchInputHandler.Tracker {

    @Override
    public void onHit(ActorGroup group, ActorGroup.ActorGroupItem item) {
        group.onPositionChanged(group.items[0]);
        group.notifyListeners();
    }
}

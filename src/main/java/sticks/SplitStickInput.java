package sticks;

import input.TouchInputHandler;
import ui.ActorGroup;
import ui.SidePanel;
import widgets.LayeredImageGroup;

/**
 * Standard mode: the screen is split at its centre (x 568); pads whose centre lies on the left
 * are played by the left stick, the others by the right one.
 */
public class SplitStickInput implements TouchInputHandler.Tracker {

    private final SidePanel left;
    private final SidePanel right;

    public SplitStickInput(SidePanel left, SidePanel right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void onHit(ActorGroup group, ActorGroup.ActorGroupItem item) {
        LayeredImageGroup actor = group.getActor();
        boolean onLeft = actor.getX() + actor.getWidth() / 2 < 568;
        StickMoves.strike(onLeft ? left : right, group);
    }
}

package sticks;

import input.TouchInputHandler;
import ui.ActorGroup;
import ui.SidePanel;

/**
 * Advanced mode: the two sticks take turns, each hit goes to the stick that did not play the last
 * one.
 */
public class DualStickInput implements TouchInputHandler.Tracker {

    private final SidePanel left;
    private final SidePanel right;
    private boolean leftNext = true;

    public DualStickInput(SidePanel left, SidePanel right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void onHit(ActorGroup group, ActorGroup.ActorGroupItem item) {
        StickMoves.strike(leftNext ? left : right, group);
        leftNext = !leftNext;
    }
}

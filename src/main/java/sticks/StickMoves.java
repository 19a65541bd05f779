package sticks;

import kit.StickPoint;
import ui.ActorGroup;
import ui.SidePanel;

/**
 * Swings a stick onto the pad of a hit. Stick points are in the same half-scale, top-down units
 * as the pad images (see ActorGroup): the left stick takes the pad's first point, the right stick
 * its last.
 */
final class StickMoves {

    private StickMoves() {
    }

    static void strike(SidePanel panel, ActorGroup group) {
        StickPoint layout = group.getLayout();
        if (layout.stickX == null || layout.stickX.length == 0) return;
        int i = panel.isLeft() ? 0 : layout.stickX.length - 1;
        panel.update(group, layout.stickX[i] * 2f, 640f - layout.stickY[i] * 2f,
                panel.getContent().getTargetRotation());
    }
}

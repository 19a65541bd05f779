package listeners;

import widgets.LayeredImageGroup;

/**
 * Told when a drum group (ui.ActorGroup) is notified, with the group's pad image.
 */
public interface GroupListener {
    void onNotify(LayeredImageGroup actor);
}

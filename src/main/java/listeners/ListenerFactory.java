package listeners;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import kit.DrumType;
import widgets.FrameAnimatedImage;

/**
 * The hit feedback of a pad (ActorGroup.notifyListeners): the pressed layer flashes in and fades
 * out, and a BASS pad also replays its pedal animation.
 */
public final class ListenerFactory {

    private static final float FLASH_DURATION = 0.15f;

    private ListenerFactory() {
    }

    public static GroupListener create(DrumType type) {
        return actor -> {
            Image pressed = actor.getHiddenImage();
            if (pressed != null) {
                pressed.clearActions();
                pressed.getColor().a = 1f;
                pressed.setVisible(true);
                pressed.addAction(Actions.fadeOut(FLASH_DURATION));
            }
            FrameAnimatedImage pedal = actor.getAnimatedImage();
            if (type == DrumType.BASS && pedal != null) {
                pedal.reset();
            }
        };
    }
}

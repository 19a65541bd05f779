package input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import assets.fonts.Layout;
import ui.ActorGroup;
import ui.ActorGroupCollection;

/**
 * Turns touches on the pad screen into drum hits. The mask texture covers the 1136x640 virtual
 * screen; the colour of its pixel under a touch (as 0xRRGGBB) is the colour zone of the item hit
 * (ActorGroupItem.slot, from the instrument's colorZone). Each hit goes to the added trackers in
 * the order they were added. The handler owns the mask's pixels: its screen disposes it.
 */
public class TouchInputHandler extends InputAdapter implements Disposable {

    private final ActorGroupCollection songs;
    private final Pixmap mask;
    private final Layout layout;
    private final Array<Tracker> trackers = new Array<>(2);
    private final Vector2 point = new Vector2();

    public TouchInputHandler(ActorGroupCollection songs, Texture mask, Layout layout) {
        this.songs = songs;
        this.layout = layout;
        // The uploaded texture keeps no pixels: its data is prepared again to read them.
        TextureData data = mask.getTextureData();
        if (!data.isPrepared()) {
            data.prepare();
        }
        this.mask = data.consumePixmap();
    }

    @Override
    public void dispose() {
        mask.dispose();
    }

    public void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    /**
     * A touch outside every zone is not handled, so it passes on to the next processor.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        layout.unproject(point.set(screenX, screenY));
        int px = (int) (point.x * mask.getWidth() / 1136f);
        int py = (int) ((640f - point.y) * mask.getHeight() / 640f);
        if (px < 0 || py < 0 || px >= mask.getWidth() || py >= mask.getHeight()) {
            return false;
        }
        int zone = mask.getPixel(px, py) >>> 8;
        Array<ActorGroup> groups = songs.getGroups();
        for (int i = 0; i < groups.size; i++) {
            ActorGroup group = groups.get(i);
            for (ActorGroup.ActorGroupItem item : group.items) {
                if (item.slot == zone) {
                    for (int k = 0; k < trackers.size; k++) {
                        trackers.get(k).onHit(group, item);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Told of each hit: the pad's group and the item whose zone was touched.
     */
    public interface Tracker {
        void onHit(ActorGroup group, ActorGroup.ActorGroupItem item);
    }
}

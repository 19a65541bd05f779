/*
 * Ties one drum image group on the scene2d stage to its layout point and its sound slots. A config
 * supplies the actor, layout, drum settings and parallel per-slot arrays, which the constructor
 * turns into items. bind and applyLayout place the actor from the layout before it is drawn. When
 * an item's value changes, the item reports back here, and its x and new y go to the sound player
 * set by setContainer.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.LinkedList;
import java.util.List;

import app.audio2.SoundPlayer;
import app.effects.StageBinder;
import app.util.LayoutMath;
import kit.DrumType;
import kit.StickPoint;
import listeners.GroupListener;
import widgets.LayeredImageGroup;
import widgets2.DialogHelper;

public class ActorGroup implements StageBinder<LayeredImageGroup> {

    /**
     * Must be set through setContainer before any item changes, or updatePosition fails on null.
     */
    private SoundPlayer container;
    private List<GroupListener> listeners = new LinkedList<>();

    private StickPoint layout;
    private final LayeredImageGroup actor;
    private final DrumType settings;
    public final ActorGroupItem[] items;

    public ActorGroup(ActorGroupConfig config) {
        super();
        layout = config.layout;
        actor = config.actor;
        settings = config.settings;

        // slots sets the item count, so names, xs and ys must each be at least as long.
        items = new ActorGroupItem[config.slots.length];

        for(int i = 0; i < items.length; i++) {
            ActorGroupItem item = new ActorGroupItem(this);
            item.slot = config.slots[i];
            item.x = config.xs[i];
            item.y = config.ys[i];
            item.name = config.names[i];
            items[i] = item;
        }
    }

    /**
     * Layout coordinates are doubled, and y is wrapped through LayoutMath.remainder with the actor
     * height and 640, with no further shift.
     */
    private void updateLayout(StickPoint layout) {
        // Example: imageX 100 places the actor at x 200, and that value is also its offset.
        float x = layout.imageX * 2;
        float y = LayoutMath.remainder(layout.imageY * 2, actor.getHeight(), 640);

        actor.setBadgePosition(layout.dotX, layout.dotY, layout.dotZ);
        actor.setPosition(x, y);
        actor.setOffset(x, y);
    }

    @Override
    public void bind(Stage stage) {
        LayeredImageGroup actor = getActor();

        // Placement is done before the actor joins the stage, so its first draw is at its layout
        // position.
        updateLayout(getLayout());

        stage.addActor(actor);
    }

    public void notifyListeners() {
        for(GroupListener listener : listeners) {
            listener.onNotify(actor);
        }
    }

    public void applyLayout(StickPoint newLayout) {
        layout = new StickPoint(newLayout);
        updateLayout(layout);
    }

    public void addListener(GroupListener listener) {
        listeners.add(listener);
    }

    public LayeredImageGroup getActor() {
        return actor;
    }

    public StickPoint getLayout() {
        return layout;
    }

    public DrumType getSettings() {
        return settings;
    }

    public void updatePosition(int x, int y) {
        container.playSound(x, y);
    }

    public void setContainer(SoundPlayer container) {
        this.container = container;
    }

    /**
     * One sound slot of a group, with its position and name, fed by a dialog value callback.
     */
    public static class ActorGroupItem implements DialogHelper.Callback {
        public int slot;
        public int x;
        public String name;
        public int y;

        public ActorGroup group;

        ActorGroupItem(ActorGroup group) {
            this.group = group;
        }

        @Override
        public void onChanged(int newValue) {
            // The dialog value becomes y, and x stays fixed from the config, so a sound plays at
            // (x, newValue).
            y = newValue;
            if(group != null) {
                group.onPositionChanged(this);
            }
        }

    }

    public void onPositionChanged(ActorGroupItem item) {
        updatePosition(item.x, item.y);
    }

    public static class ActorGroupConfig {
        public LayeredImageGroup actor;
        public StickPoint layout;
        public DrumType settings;
        public String[] names;

        public int[] slots;

        public int[] xs;
        public int[] ys;
    }

}

/*
 * Base view for a settings row made of an icon, a toggle and a caption; clicking any part of the
 * row flips the toggle. toggle() calls activate or deactivate, each of which sets the toggle and
 * then calls a subclass hook, and afterwards reports the new state through onToggled. A separate
 * enabled flag, changed by setEnabled, dims the row and blocks its input without changing the
 * toggle.
 */
package app.drum.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import app.controls.GameSettings;

import analytics.Analyst;
import app.ui.ToggleButton;

public abstract class VersionItemView extends Group {

    protected final Analyst analytics;

    private final Image icon;
    private final ToggleButton toggle;
    private final Label label;
    /**
     * Enabled state, not toggle state. The constructor starts it at true whatever on is passed,
     * since on only sets the toggle.
     */
    private boolean on;
    /**
     * Optional; it stays null until setListener is called, so subclasses check it before use.
     */
    private GameSettings listener;

    VersionItemView(ItemStyle style, boolean on, Analyst analytics) {
        this.analytics = analytics;
        if (style == null)
            throw new IllegalArgumentException("DrumVersionItemStyle can not be null");

        Image icon = style.icon;
        ToggleButton toggle = style.toggle;
        Label label = style.label;

        // The toggle sits 30 units right of the icon and takes no touches itself, so clicks reach
        // the group's ClickListener.
        toggle.setPosition(icon.getX() + icon.getWidth() + 30f, 0);
        toggle.setTouchable(Touchable.disabled);
        toggle.setToggled(on);

        // Centers the label over the icon and places it 50 units above the icon's top.
        label.setPosition(icon.getX() + (icon.getWidth() - label.getPrefWidth()) * 0.5f,
                icon.getY() + icon.getHeight() + 50f);

        // Width runs from the group origin to the toggle's right edge; height follows the icon.
        setWidth(toggle.getWidth() + toggle.getX());
        setHeight(icon.getHeight());

        addActor(icon);
        addActor(toggle);
        addActor(label);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggle();
            }
        });

        this.icon = icon;
        this.toggle = toggle;
        this.label = label;
        this.on = true;
    }

    public void deactivate() {
        toggle.setToggled(false);
        onDeactivated();
    }

    public void activate() {
        toggle.setToggled(true);
        onActivated();
    }

    public void setEnabled(boolean on) {
        // Returns early when nothing changes, so repeated calls do nothing. Disabling sets alpha
        // 0.5 and stops touches for the whole group.
        if (on == isOn()) {
            return;
        }

        this.on = on;

        Touchable touchable = on ? Touchable.enabled : Touchable.disabled;
        float alpha = on ? 1.0f : 0.5f;

        setTouchable(touchable);
        getToggle().getColor().a = alpha;
        getIcon().getColor().a = alpha;
    }

    public void setText(String text) {
        label.setText(text);
        // Recenters over the whole row width, not over the icon as the constructor did.
        label.setX((getWidth() - label.getPrefWidth()) * 0.5f);
    }

    public void toggle() {
        // Reads the toggle before changing it, so one call moves it to the other state. onToggled
        // runs after the hook and receives the new state.
        if (!toggle.isToggled()) {
            activate();
        } else {
            deactivate();
        }
        onToggled(isToggled());
    }

    protected abstract void onActivated();

    protected abstract void onDeactivated();

    protected abstract void onToggled(boolean toggled);

    public Image getIcon() {
        return icon;
    }

    public GameSettings getListener() {
        return listener;
    }

    public ToggleButton getToggle() {
        return toggle;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isToggled() {
        return toggle.isToggled();
    }

    public void setListener(GameSettings listener) {
        this.listener = listener;
    }

    public static abstract class TextureSource {

        /**
         * Holds the key given to the constructor; the shown subclasses also parse that same key as
         * JSON.
         */
        String key;

        public TextureSource(String key) {
            this.key = key;
        }

        public abstract Array<? extends TextureRegion> getRegions(String key);

    }

    public static class ItemStyle {

        public final Image icon;
        public final ToggleButton toggle;
        public final Label label;

        public ItemStyle(Image icon, ToggleButton toggle, Label label) {
            // All three parts are required, because VersionItemView lays them out and adds them as
            // children.
            if (icon == null || toggle == null || label == null) {
                throw new IllegalArgumentException("DrumVersionItemStyle parameters can not be null");
            }

            this.icon = icon;
            this.toggle = toggle;
            this.label = label;
        }

    }

}

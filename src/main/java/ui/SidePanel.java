/*
 * Places one coin image on the left or right of the stage, tilted toward the center, and animates
 * coins flying in when update is called. The constructor fixes both the target and the current
 * position and rotation, so the image starts at rest on its target. After each flight the listener
 * sends the image back to that target. update records the group the amount belongs to and starts
 * the animation with the given amount, booster and completeness.
 */
package ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import animation.FlyingCoinListener;
import app.effects.StageBinder;
import widgets.FlyingCoinImage;

public class SidePanel implements StageBinder<FlyingCoinImage> {

    private FlyingCoinImage content;
    private Side side;
    private ActorGroup group;

    public SidePanel(SidePanelConfig config) {
        super();

        final FlyingCoinImage content = config.content;

        final Side side = config.side;

        boolean left = Side.LEFT == side;

        // Left side: tilt 20 and x 318; right side: tilt -20 and x 818, both 250 from the 568
        // center at height 150.
        float r0 = left ? 20f : -20f;
        float x = left ? 568f - 250 : 568f + 250;

        content.setTarget(new Vector2(x, 150));
        content.setPosition(x, 150);
        content.setTargetRotation(r0);
        content.setRotation(r0);
        content.setListener(new FlyingCoinListener() {
            @Override
            public void onArrived(Actor actor) {
                // After each flight the image returns to its fixed target point.
                content.returnToTarget();
            }
        });

        this.content = content;
        this.side = side;
    }

    public void update(ActorGroup group, float amount, float booster, float completeness) {
        setGroup(group);

        FlyingCoinImage content = getContent();
        content.animateIn(amount, booster, completeness);
    }

    @Override
    public void bind(Stage stage) {
        stage.addActor(getContent());
    }

    public FlyingCoinImage getContent() {
        return content;
    }

    public Side getSide() {
        return side;
    }

    public boolean isLeft() {
        return Side.LEFT == getSide();
    }

    public void setGroup(ActorGroup group) {
        this.group = group;
    }

    public static class SidePanelConfig {
        public FlyingCoinImage content;
        public SidePanel.Side side;
    }

    public enum Side {
        LEFT, RIGHT
    }

}

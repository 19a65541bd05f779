/*
 * Wraps a scene2d Button in a Group, so that the button and an optional shader overlay are sized
 * and placed as one actor. The group takes the button's size and a centred origin. setOverlay adds
 * the overlay inside the button and positions it through ActorCentering. startOverlay plays the
 * overlay, and applyEffect registers an effect on the group through ActorClickHelper.
 */
package app.effects;

import app.carousel.ActorCentering;
import app.lifecycle.ActorClickHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

public class AnimatedButton extends Group {
    private ShaderTransitionImage overlay;

    private Button button;

    public AnimatedButton(Button.ButtonStyle buttonStyle) {
        button = new Button(buttonStyle);
        addActor(button);

        setSize(button.getWidth(), button.getHeight());

        // A centred origin makes scaling or rotating the group pivot on its middle rather than its
        // lower-left corner.
        setOrigin(Align.center);
    }

    public void setOverlay(ShaderTransitionImage shaderTransitionImage) {
        overlay = shaderTransitionImage;
        button.addActor(shaderTransitionImage);
        ActorCentering.centerWithin(this, shaderTransitionImage);

    }

    public void applyEffect(ActorAttachable attachable) {

        ActorClickHelper.addClickListener(this, attachable);


    }

    /**
     * overlay stays null until setOverlay is called, so call setOverlay before this.
     */
    public void startOverlay() {
        overlay.start();
    }
}

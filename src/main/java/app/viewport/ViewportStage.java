package app.viewport;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage that exposes its viewport with the concrete viewport type.
 */

public class ViewportStage<VP extends Viewport> extends Stage {
    /**
     * Typed as VP so getViewport can return the concrete viewport type without a cast.
     */
    private VP viewport;
    
    public ViewportStage(VP viewport) {
        super(viewport);
        this.viewport = viewport;
    }
    
    @Override
    public VP getViewport() {
        return viewport;
    }
    
}

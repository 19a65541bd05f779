/*
 * Wraps libGDX textures and regions in scene2d drawables: either a nine-patch drawable with a
 * given minimum size, or a plain region drawable. createTextureDrawable builds a region covering
 * the whole texture and then reuses createRegionDrawable.
 */
package app.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DrawableFactory {

    /**
     * left, right, top and bottom are the pixel sizes of the nine-patch's fixed borders. The
     * minimum size is set after construction, which replaces the size the NinePatchDrawable takes
     * from the patch.
     */
    public static NinePatchDrawable createNinePatchDrawable(TextureRegion region,
                                                            int left, int right, int top, int bottom,
                                                            float minWidth, float minHeight) {
        final NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(new NinePatch(region, left, right, top, bottom));
        ninePatchDrawable.setMinWidth(minWidth);
        ninePatchDrawable.setMinHeight(minHeight);
        return ninePatchDrawable;
    }

    public static TextureRegionDrawable createRegionDrawable(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }

    public static TextureRegionDrawable createTextureDrawable(Texture texture) {
        return createRegionDrawable(new TextureRegion(texture));
    }
}

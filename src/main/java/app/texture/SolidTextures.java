/*
 * Builds solid-colour libGDX textures: a filled rectangle, or a filled circle that can be softened
 * with PixmapBlur. Each path draws into an RGBA4444 pixmap, uploads it as a Texture using the
 * given filter for both minification and magnification, and then disposes the pixmap; the caller
 * owns the returned Texture.
 */
package app.texture;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class SolidTextures {

    public static Texture createBlurredCircleTexture(int textureSize, Color color, Texture.TextureFilter filter, boolean blurred){
        Pixmap pixmap = new Pixmap(textureSize, textureSize, Pixmap.Format.RGBA4444);
        pixmap.setColor(color);
        pixmap.fillCircle(pixmap.getWidth()/2, pixmap.getHeight()/2, pixmap.getHeight() / 2 - 3);
        if (blurred){
            // blur copies this RGBA4444 pixmap to RGBA8888 and, because true is passed, frees the
            // original, so only p needs disposing here.
            Pixmap p = PixmapBlur.blur(pixmap, 1, 2, true);
            Texture texture = new Texture(p);
            texture.setFilter(filter, filter);
            p.dispose();
            return texture;
        }else{
            Texture texture = new Texture(pixmap);
            texture.setFilter(filter, filter);
            pixmap.dispose();
            return texture;
        }

    }

    public static Texture createRectTexture(int width, int height, Color color, Texture.TextureFilter filter){
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA4444);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        texture.setFilter(filter, filter);
        pixmap.dispose();
        return texture;
    }

    public static Texture createCircleTexture(int textureSize, Color color, Texture.TextureFilter filter){
        return createBlurredCircleTexture(textureSize, color, filter, false);
    }



}

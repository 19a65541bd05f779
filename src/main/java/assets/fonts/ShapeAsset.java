/*
 * Draws a filled circle or rectangle in one colour into an RGBA8888 pixmap, turns that into a
 * texture and frees the pixmap. Each constructor sets one shape field and leaves the other null,
 * and createTexture picks its branch by which one is present. The name comes from the shape's size
 * unless setName overrides it.
 */
package assets.fonts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import standalone.TextureFileAsset;

/**
 * A filled shape in one colour, drawn into a texture of its bounding size on load: a circle (a
 * texture of twice its radius) or a rectangle.
 */
public abstract class ShapeAsset extends TextureFileAsset {

    private final Circle circle;
    private final Rectangle rectangle;
    private final Color color;
    private String name;

    public ShapeAsset(Circle circle, Color color) {
        // The float radius is appended as text, so radius 12 gives the name shape_circle_12.0.
        super("shape_circle_" + circle.radius);
        this.circle = circle;
        this.rectangle = null;
        this.color = color;
    }

    public ShapeAsset(Rectangle rectangle, Color color) {
        super("shape_rect_" + rectangle.width + "x" + rectangle.height);
        this.circle = null;
        this.rectangle = rectangle;
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFileName() {
        // A name given to setName wins, and a null name falls back to the size-based one.
        return name != null ? name : fileName;
    }

    @Override
    protected Texture createTexture() {
        Pixmap pixmap;
        if (circle != null) {
            // The radius is rounded first. With radius 12.4, the pixmap is 24 x 24 and the circle
            // is centred at 12, 12.
            int radius = Math.round(circle.radius);
            pixmap = new Pixmap(radius * 2, radius * 2, Pixmap.Format.RGBA8888);
            pixmap.setColor(color);
            pixmap.fillCircle(radius, radius, radius);
        } else {
            // Only the rectangle's width and height are used; its x and y are ignored.
            pixmap = new Pixmap(Math.round(rectangle.width), Math.round(rectangle.height), Pixmap.Format.RGBA8888);
            pixmap.setColor(color);
            pixmap.fillRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
        }
        Texture texture = new Texture(pixmap);
        // The pixmap can be disposed here because the Texture constructor has already copied its
        // pixels.
        pixmap.dispose();
        return texture;
    }
}

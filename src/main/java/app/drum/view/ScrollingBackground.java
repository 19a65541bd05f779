/*
 * Builds a fixed frame of top, side and bottom pieces mirrored about a vertical line at x = 1136.
 * The top and bottom pieces can slide horizontally while the side pieces stay put. The right
 * pieces are flipped copies of the left ones, so each left x has a matching right x reflected
 * about that line.
 */
package app.drum.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScrollingBackground extends Group {

    private Image leftTop, rightTop, leftBottom, rightBottom;

    public ScrollingBackground(BackgroundRegions bg) {
        Image leftTop = new Image(bg.topRegion);
        Image rightTop = new Image(bg.topRegion);

        Image leftSide = new Image(bg.sideRegion);
        Image rightSide = new Image(bg.sideRegion);

        Image leftBottom = new Image(bg.bottomRegion);
        Image rightBottom = new Image(bg.bottomRegion);

        leftTop.setPosition(0, 154);
        // Puts the side piece just right of the top piece and aligns its top edge with the top
        // piece's top edge.
        leftSide.setPosition(leftTop.getWidth(), leftTop.getY() + leftTop.getHeight() - leftSide.getHeight());
        leftBottom.setPosition(0, 0);

        // With scale -1 around the default origin at x = 0, each right image draws leftward from
        // its x, so x = 1136 puts its right edge on the mirror line.
        rightSide.setScaleX(-1.0f);
        rightTop.setScaleX(-1.0f);
        rightBottom.setScaleX(-1.0f);

        // Placed at 1136 minus the top width and drawn leftward, the right side mirrors leftSide,
        // which sits at the top width.
        rightSide.setPosition(1136 - rightTop.getWidth(), leftSide.getY());
        rightTop.setPosition(1136, leftTop.getY());
        rightBottom.setPosition(1136, leftBottom.getY());

        // Sides are added first so the top and bottom pieces draw over them.
        addActor(leftSide);
        addActor(rightSide);
        addActor(leftTop);
        addActor(rightTop);
        addActor(leftBottom);
        addActor(rightBottom);

        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    /**
     * Left pieces are set to offset and right pieces to offset from the right edge, so repeated
     * calls with the same offset leave them in place.
     */
    public void setScrollOffset(float offset) {
        leftTop.setX(offset);
        leftBottom.setX(offset);

        // Offset 20 puts leftTop at x 20 and rightTop at 1116, each shifted 20 inward from its
        // edge.
        rightTop.setX(1136 - offset);
        rightBottom.setX(1136 - offset);
    }

    public static class BackgroundRegions {

        public TextureRegion topRegion;
        public TextureRegion sideRegion;
        public TextureRegion bottomRegion;

    }

}
